/*
 * Contract for a presenter that holds the RTC media streaming manager and drives a live stream: it
 * initialises and releases the manager, starts, pauses and finishes the push, starts and stops
 * capture, and tracks the current state. Listeners for stream state, SDK events, timing and
 * quality are registered through it, and it exposes the fragment, activity and streaming provider
 * it works with. Most control operations return a boolean so the caller can tell whether the step
 * took effect.
 */
package com.teldetor.businesscard.live_v2.presenter;

import android.app.Activity;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.live_v2.bean.StreamingConfigBean;
import com.teldetor.businesscard.live_v2.consts.ZMStreamingState;
import com.teldetor.businesscard.live_v2.listener.StreamingSDKEventListener;
import com.teldetor.businesscard.live_v2.listener.StreamingStateListener;
import com.teldetor.businesscard.live_v2.provider.IStreamingProvider;
import com.teldetor.businesscard.live_v2.utils.TimeCounter;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;

public interface IBaseStreamingPresenter {

    /**
     * Shared action string marking the start of a live session.
     */
    public static final String ACTION_LIVE_START = "com.teldetor.live.start";

    boolean initStreamingManager();

    void releaseStreamingManager();

    void setStreamingState(ZMStreamingState state);

    RTCMediaStreamingManager getStreamingManager();

    StreamingConfigBean getStreamingConfigBean();

    void setStreamingConfigBean(StreamingConfigBean streamingConfigBean);

    void setStreamingQualityListener(StreamingQualityListener streamingQualityListener);

    /**
     * 但凡开启推流，那么所有相关的状态改变的地方都要发出监听
     */
    void startStreaming();

    boolean pauseStreaming();

    boolean finishStreaming();

    boolean isStreamingExist();

    boolean startCapture();

    boolean stopCapture();

    boolean isSDKInitialized();

    ZMStreamingState getStreamingState();

    IStreamingProvider getStreamingProvider();

    void changeLiveState(final int liveState, final String errMsg);

    void addOnStreamingStateListener(StreamingStateListener listener);

    void setOnTimingListener(TimeCounter.OnTimingListener listener);

    void addSDKEventListener(StreamingSDKEventListener sdkEventListener);

    void shareLive();

    BaseFragment getFragment();

    Activity getViewActivity();

    /**
     * Receives quality figures: the frame rate plus the audio and video data queue values.
     */
    public interface StreamingQualityListener {
        void onQualityCallback(int fps, int audioDataQueue, int videoDataQueue);
    }
}
