/*
 * Declares the editing-side contract over a Meicam NvsTimeline. It covers building the timeline
 * from file paths and a Rational, attaching it to a LiveWindow, playing, seeking and playing a
 * range, and captions with style changes and traversal. It also covers audio and video volume
 * gains, special effects and asset packages, thumbnails, cover frames and compiling to a file.
 * Most methods take or return Meicam SDK types, so implementations are bound to that SDK.
 */
package com.teldetor.businesscard.minivideo.make.presenter;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVolume;

import java.util.ArrayList;
import java.util.List;

/**
 * V is the view type handed to setView together with the LiveWindow that shows the timeline.
 */
public interface MinivideoEditPresenter<V> {

    V setView(V v, LiveWindow liveWindow);

    boolean requestPermission();

    void init(ArrayList<String> filePathList, Rational rational);

    void destory();

    void initSequenceView(List<NvsVideoClip> clips);

    @NonNull
    ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> getThumbnailSequenceDescs(List<NvsVideoClip> clips);

    NvsTimeline createTimeLine();

    boolean isAttachedLiveWindow();

    void connectTimelineToWindow();

    String getCoverPath(long position);

    List<NvsTimelineCaption> getCaptionsByPosition(long position);

    void changeCaptionColor(NvsTimelineCaption caption, NvsColor color);

    void changeCaptionSize(NvsTimelineCaption caption, float size);

    void changeCaptionStrokeColor(NvsTimelineCaption caption, NvsColor color);

    void compile(String fileName);

    void updateCaptionStyle();

    void addEffect(SpecialEffectEntity entity);

    void removeEffect(int type);

    void deleteAllVideoClips();

    int getCurrentEngineState();

    void toggleState();

    void adjustVolum(int index, float videoVolume);

    NvsVideoResolution getFirstVideoVideoResolution();

    NvsVideoClip appendVideoClip(String filePath);

    void appendVideoClips(ArrayList<String> filePathList);

    void unAttachedLiveWindow();

    void updateCurrentCaptionTimeLine();

    /**
     * Overloaded with the no-argument playVideo below; setPlayClip also takes a start and end
     * pair.
     */
    void playVideo(long start, long end);


    void seekTimeline(long playStartTime, int pauseFlag);

    void playVideo();

    void stopVideo();

    void setPlayClip(long startTime, long endTime);

    NvsAudioClip appendAudioClip(String audioPath);

    void setVideoVolumeGain(float leftVolumeGain, float rightVolumeGain);

    void setAudioVolumeGain(float leftVolumeGain, float rightVolumeGain);

    NvsVolume getVideoVolumeGain();

    NvsVolume getAudioVolumeGain();

    List<NvsTimelineCaption> getCurrentPositionCaptions();

    NvsTimelineCaption removeCaption(NvsTimelineCaption caption);

    NvsTimelineCaption getFirstCaption();

    NvsTimelineCaption getLastCaption();

    /**
     * Together with getFirstCaption and getLastCaption, this lets a caller walk the captions
     * onward from a given one.
     */
    NvsTimelineCaption getNextCaption(NvsTimelineCaption nvsTimelineCaption);

    void appendAudioClips(ArrayList<String> mAudioList);

    List<NvsVideoClip> getVideoClips();

    NvsTimelineCaption addCaption(String captionText);

    /**
     * Reports success as a boolean, as removeTimeLine does.
     */
    boolean removeRange(long artPosition, long endPosition);

    boolean removeTimeLine();

    NvsStreamingContext getNvsStreamContext();

    NvsRational getCurrentNvsRational();

    long getCurrentTimePosition();

    long getDuration();

    /**
     * Returns an int status rather than a boolean, so callers must compare it against the codes
     * the implementation uses.
     */
    int installAssetPackage(SpecialEffectEntity effectEntity, boolean isInstall);
}
