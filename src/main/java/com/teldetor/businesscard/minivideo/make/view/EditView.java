package com.teldetor.businesscard.minivideo.make.view;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;

import java.util.ArrayList;

/**
 * Implemented by the editing screen. It receives timeline setup and playback callbacks from the
 * Meicam streaming engine, and drives play and pause through togglePlay.
 */
public interface EditView {

    /**
     * 初始化时间轴编辑器
     *
     * @param list 缩略图信息
     * @param totalDuration 时间总长
     */
    void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> list, long totalDuration);

    /**
     * 时间改变时
     */
    void onTotalTimeChanged();

    /**
     * 当前播放状态
     * @param state
     */
    void onStreamingEngineStateChanged(int state);

    /**
     * 播放或暂停视频
     */
    boolean togglePlay();

    /**
     * 播放到某一个位置
     * @param timeline
     * @param timeStamp
     */
    void onPlaybackTimelinePosition(NvsTimeline timeline,long timeStamp);

    /**
     * 播放结束
     * @param timeline
     */
    void onPlaybackEOF(NvsTimeline timeline);

    /**
     * 播放意外停止
     * @param timeline
     */
    void onPlaybackStopped(NvsTimeline timeline);

}
