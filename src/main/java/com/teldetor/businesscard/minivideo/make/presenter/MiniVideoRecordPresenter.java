/*
 * Declares the recording-side contract: camera preview and switching, starting, stopping,
 * continuing and cancelling a recording, a timer for recorded time, and the list of recorded clips
 * with removal of the last one. It also covers beauty and light toggles, screen ratio, and saving
 * or reading back a MiniConfig. Most of the types it takes or returns come from the Meicam SDK or
 * from this module's own entities.
 */
package com.teldetor.businesscard.minivideo.make.presenter;

import com.teldetor.businesscard.minivideo.make.constant.MiniConfig;
import com.teldetor.businesscard.minivideo.make.entity.VideoClip;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.businesscard.minivideo.make.view.RecordView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;

import java.util.List;

/**
 * V is the view type; setView takes a view together with its LiveWindow and returns a V.
 */
public interface MiniVideoRecordPresenter<V> {
    V setView(V v, LiveWindow liveWindow);

    void init(RecordView recordView, LiveWindow liveWind);

    boolean requestPermissions();

    void startPreview(NvsRational previewVideoSize);

    boolean isExistClips();

    int getCameraNum();

    //视频录制
    void startRecord();

    void stopRecord();

    void continueRecord();

    void cancleRecord();

    //获取当前视频状态
    int getCurrentEngineState();

    //录制按钮开关录制
    void toggleRecord();

    //设置当前录制时间
    void setCurrentTime(int time);

    //获取当前的录制的总时长
    long getCurrentTime();

    //时间开关
    void stopTimer();

    void startTimer();

    //获取当前的视频片段
    List<VideoClip> getCurrentVideoClips();

    //删除所有的视频片段
    void deleteAllClips();

    //回删一个小视频片段
    void deleteLastVideoClip();

    //清楚回删数据
    void removeLast();

    //获取最后一个视频片段
    VideoClip getLastVideoClip();

    //更新按钮状态
    void changeBtnState();

    //视频录制完成
    void recordCompleted();

    void changeBeauty();

    boolean isBackCamera();

    boolean canChaneCamera();

    boolean canDelete();

    //改变屏幕大小
    void changeScreenRatio();

    void changeCamera();

    void changeLight();

    void removePreVideoClip(boolean isEmpty);

    NvsStreamingContext getNvsStreamingContext();

    /**
     * Takes the clip list as a parameter, so it can total a list other than the one
     * getCurrentVideoClips returns.
     */
    long getVideosDuration(List<VideoClip> currentVideoClips);

    boolean isAppCapture(String path);

    /**
     * This overload takes the directory of recorded video clips and returns a string array, not a
     * VideoClip.
     */
    String[] getLastVideoClip(String videoPath);

    MiniConfig getCurrentMiniConfig();

    void saveMiniConfig(MiniConfig config);

    MiniConfig getLastMiniConfig();

    void onDestory();
}
