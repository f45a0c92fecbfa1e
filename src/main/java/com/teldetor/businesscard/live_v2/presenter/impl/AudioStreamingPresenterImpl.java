/*
 * Runs an audio-only push stream on top of the base presenter's shared state and listener lists.
 * initStreamingManager builds the profile from the config's stream JSON, creates an
 * RTCMediaStreamingManager with the software audio codec, wires the status and state callbacks,
 * prepares it and starts capture, notifying SDK event listeners at each stage. Start and stop
 * requests go as messages to a Handler, and the SDK state callback maps SDK states onto
 * ZMStreamingState, drives the time counter and fans events out to state listeners on the UI
 * thread. setStreamingConfigBean must run before initStreamingManager, and initStreamingManager
 * before start, pause or finish, because the handler uses mStreamingManager directly.
 */
package com.teldetor.businesscard.live_v2.presenter.impl;

import android.os.Handler;
import android.os.Message;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.businesscard.live_v2.consts.ZMStreamingState;
import com.teldetor.businesscard.live_v2.listener.StreamingSDKEventListener;
import com.teldetor.businesscard.live_v2.listener.StreamingStateListener;
import com.teldetor.businesscard.live_v2.presenter.IAudioStreamingPresenter;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.live_v2.view.IAudioStreamingView;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

import java.lang.ref.WeakReference;

/**
 * @desc：AudioStreaming 业务类
 */
public class AudioStreamingPresenterImpl extends BaseStreamingPresenterImpl implements IAudioStreamingPresenter {

    private static final String TAG = "AudioStreamingPresenter";
    /**
     * Null until initStreamingManager runs; isSDKInitialized and the null checks in startCapture,
     * stopCapture and releaseStreamingManager all test this field.
     */
    protected RTCMediaStreamingManager mStreamingManager;

    private IAudioStreamingView mAudioStreamingView;
    private Handler mAudioStreamingHandler;
    /**
     * Set by finishStreaming and never cleared here; once true, a later SHUTDOWN from the SDK maps
     * to FINISHED instead of PAUSE.
     */
    private boolean mIsFinish;

    public AudioStreamingPresenterImpl(IAudioStreamingView pDocVideoView) {
        super(pDocVideoView);
        mAudioStreamingView = pDocVideoView;
        // The no-argument Handler constructor binds to the Looper of the thread building the
        // presenter, so messages 0, 1 and 31 are handled there.
        mAudioStreamingHandler = new StreamingHandler(this);
        // Registered in the constructor, so it is first in the list and runs before any listener
        // added later in each loop over mStreamingStateListeners.
        addOnStreamingStateListener(mInnerStateListener);
    }

    @Override
    public boolean initStreamingManager() {
        if (ListUtil.isNotEmpty(mSdkEventListeners)) {
            for (StreamingSDKEventListener l : mSdkEventListeners) {
                l.onPreInit();
            }
        }
        // Reads mConfigBean.streamJson, so the config bean must already be set.
        StreamingProfile streamingProfile = StreamingUtils.buildAudioStreamingProfile(StreamingUtils.getStreamingJson(mConfigBean.streamJson));
        MicrophoneStreamingSetting streamingSetting = StreamingUtils.buildMicrophoneStreamingSetting();
        mStreamingManager = new RTCMediaStreamingManager(mAudioStreamingView.getViewActivity(), AVCodecType.SW_AUDIO_CODEC);
        // Both callbacks are attached before prepare and startCapture run, so they are in place
        // for anything those calls report.
        mStreamingManager.setStreamStatusCallback(innerStatusCallback);
        mStreamingManager.setStreamingStateListener(innerStateChangeListener);
        if (ListUtil.isNotEmpty(mSdkEventListeners)) {
            for (StreamingSDKEventListener l : mSdkEventListeners) {
                // The manager already exists at this point, which lets listeners such as the
                // document presenter fetch it through getStreamingManager inside onPostConfig.
                l.onPostConfig(true);
            }
        }
        mStreamingManager.prepare(streamingSetting, streamingProfile);
        if (ListUtil.isNotEmpty(mSdkEventListeners)) {
            for (StreamingSDKEventListener l : mSdkEventListeners) {
                l.onInitFinish();
            }
        }
        // Capture starts as part of initialisation; the method returns true on every path that
        // does not throw.
        mStreamingManager.startCapture();
        return true;
    }

    @Override
    public boolean isSDKInitialized() {
        return mStreamingManager != null;
    }

    @Override
    public RTCMediaStreamingManager getStreamingManager() {
        return mStreamingManager;
    }

    @Override
    public boolean startCapture() {
        // Before initialisation this is a no-op, yet it still returns true.
        if (mStreamingManager != null) {
            mStreamingManager.startCapture();
        }
        return true;
    }

    @Override
    public boolean stopCapture() {
        if (mStreamingManager != null) {
            mStreamingManager.stopCapture();
        }
        return true;
    }

    @Override
    public void startStreaming() {
        // Message 0 makes StreamingHandler call the SDK's startStreaming on a worker thread;
        // CONNECTING is set right away, before the SDK reports any state.
        mAudioStreamingHandler.sendMessage(mAudioStreamingHandler.obtainMessage(0));
        setStreamingState(ZMStreamingState.CONNECTING);
        Log.i(TAG, "setStreamingState: CONNECTING");
        getViewActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (StreamingStateListener l : mStreamingStateListeners) {
                    l.onConnecting();
                }
            }
        });
    }

    @Override
    public boolean pauseStreaming() {
        // State code 2 is sent to the server first; then the stop message is posted and
        // onPauseStreaming is called on the caller's thread.
        changeLiveState(2, null);
        pauseStreamingInternal();
        return true;
    }

    /**
     * Shared by pauseStreaming and finishStreaming; it posts the stop message but reports no live
     * state itself.
     */
    private void pauseStreamingInternal() {
        mAudioStreamingHandler.sendMessage(mAudioStreamingHandler.obtainMessage(1));
        for (StreamingStateListener l : mStreamingStateListeners) {
            l.onPauseStreaming();
        }
    }

    @Override
    public boolean finishStreaming() {
        // If onStreaming was ever reached, the stream is stopped and code 3 is sent, which in the
        // base class shows a dialog and later calls onFinishCreateRelay; otherwise code 16 is sent
        // and listeners get onCloseStreaming without any stop message.
        if (isStreamingExist()) {
            pauseStreamingInternal();
            changeLiveState(3, null);
        } else {
            changeLiveState(16, null);
            for (StreamingStateListener l : mStreamingStateListeners) {
                l.onCloseStreaming();
            }
        }
        // Set after the stop message is posted, but that message is handled later on the Handler's
        // thread, so a resulting SHUTDOWN already sees true.
        mIsFinish = true;
        return true;
    }

    @Override
    public void releaseStreamingManager() {
        if (mStreamingManager != null) {
            // The field keeps its reference after destroy, so isSDKInitialized still returns true.
            mStreamingManager.destroy();
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep the presenter alive; messages
     * arriving after it is collected are dropped.
     */
    static class StreamingHandler extends Handler {
        WeakReference<AudioStreamingPresenterImpl> mRefAudioPresenter;

        public StreamingHandler(AudioStreamingPresenterImpl presenter) {
            mRefAudioPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRefAudioPresenter == null) {
                return;
            }
            final AudioStreamingPresenterImpl presenter = mRefAudioPresenter.get();
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Log.i(TAG, "handleMessage: MSG_START_STREAMING");
                    // startStreaming runs on a new thread, so onStartStreamingInvoked reaches SDK
                    // event listeners on that worker thread, carrying the SDK's boolean result.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean prepared = presenter.mStreamingManager.startStreaming();
                            if (ListUtil.isNotEmpty(presenter.mSdkEventListeners)) {
                                for (StreamingSDKEventListener l : presenter.mSdkEventListeners) {
                                    l.onStartStreamingInvoked(prepared);
                                }
                            }
                        }
                    }).start();
                    break;
                case 1:
                    // Stopping happens directly on the Handler's thread.
                    presenter.mStreamingManager.stopStreaming();
                    break;
                case 31:
                    // 推流音视频码率及 FPS 信息
                    if (presenter.mQualityListener != null) {
                        // The values are the ones cached by the last notifyStreamStatusChanged
                        // call.
                        presenter.mQualityListener.onQualityCallback(presenter.mTotalAVBitrate, presenter.mAudioFps, presenter.mVideoFps);
                    }
                    break;
            }
        }
    }

    /**
     * onStreaming is delivered from the UI-thread fan-out after the SDK reports STREAMING; it
     * marks the stream as existing and sends code 4, which makes the base class send its start
     * event. An error triggers pauseStreaming, which sends code 2 and stops the stream.
     */
    private StreamingStateListener mInnerStateListener = new StreamingStateListener.Simple() {
        @Override
        public void onStreaming() {
            mStreamExist = true;
            changeLiveState(4, null);
        }

        @Override
        public void onStreamingError() {
            pauseStreaming();
        }
    };

    /**
     * Written on the SDK's status callback and read when message 31 is handled.
     */
    private int mTotalAVBitrate;
    private int mAudioFps;
    private int mVideoFps;
    private StreamStatusCallback innerStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
            // Integer division truncates: 524288 becomes 512, and 1500 becomes 1.
            mTotalAVBitrate = streamStatus.totalAVBitrate / 1024;
            mAudioFps = streamStatus.audioFps;
            mVideoFps = streamStatus.videoFps;
            mAudioStreamingHandler.sendEmptyMessage(31);
        }
    };

    private StreamingStateChangedListener innerStateChangeListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState, Object extra) {
            // With no activity the state change is ignored entirely, so neither the stored state
            // nor the listeners change.
            if (mAudioStreamingView.getViewActivity() == null) {
                return;
            }
            switch (streamingState) {
                case READY:
                    setStreamingState(ZMStreamingState.READY);
                    Log.i(TAG, "onStateChanged: READY");
                    Log.i(TAG, "setStreamingState: READY");
                    getViewActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (StreamingStateListener l : mStreamingStateListeners) {
                                l.onReady();
                            }
                        }
                    });
                    return;
                case CONNECTING:
                    setStreamingState(ZMStreamingState.CONNECTING);
                    Log.i(TAG, "setStreamingState: CONNECTING");
                    getViewActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (StreamingStateListener l : mStreamingStateListeners) {
                                l.onConnecting();
                            }
                        }
                    });
                    return;
                case STREAMING:
                    Log.i(TAG, "onStateChanged: STREAMING  getState = " + getStreamingState());
                    // A repeated STREAMING is ignored, so the time counter is not restarted and
                    // listeners, including the one sending code 4, are not notified twice.
                    if (ZMStreamingState.STREAMING == getStreamingState()) {
                        return;
                    }
                    setStreamingState(ZMStreamingState.STREAMING);
                    mTimeCounter.start();
                    Log.i(TAG, "setStreamingState: STREAMING");
                    getViewActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (StreamingStateListener l : mStreamingStateListeners) {
                                l.onStreaming();
                            }
                        }
                    });
                    return;
                // All three error states share one path; the counter pauses and onStreamingError
                // reaches the inner listener, which turns it into pauseStreaming.
                case IOERROR:
                case UNKNOWN:
                case DISCONNECTED:
                    Log.i(TAG, "onStateChanged: ERROR");
                    setStreamingState(ZMStreamingState.ERROR);
                    Log.i(TAG, "setStreamingState: ERROR");
                    mTimeCounter.pause();
                    getViewActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (StreamingStateListener l : mStreamingStateListeners) {
                                l.onStreamingError();
                            }
                        }
                    });
                    return;
                case SHUTDOWN:
                    // SHUTDOWN updates only the state and the counter; no state listener is
                    // notified.
                    if (!mIsFinish) {
                        setStreamingState(ZMStreamingState.PAUSE);
                        Log.i(TAG, "setStreamingState: PAUSE");
                    } else {
                        setStreamingState(ZMStreamingState.FINISHED);
                        Log.i(TAG, "setStreamingState: FINISH");
                    }
                    mTimeCounter.pause();
                    return;
                default:
                    return;
            }
        }
    };
}
