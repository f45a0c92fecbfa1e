// Stand-in for com.qiniu.pili.droid.streaming.CameraStreamingManager (old PLDroidCameraStreaming API, native code):
// reports the old integer states on the main looper: onResume -> PREPARING, READY; startStreaming -> CONNECTING,
// STREAMING; stopStreaming and onPause -> SHUTDOWN.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class CameraStreamingManager {

    public static class STATE {
        public static final int UNKNOWN = -1;
        public static final int PREPARING = 0;
        public static final int READY = 1;
        public static final int CONNECTING = 2;
        public static final int STREAMING = 3;
        public static final int SHUTDOWN = 4;
        public static final int IOERROR = 5;
        public static final int DISCONNECTED = 6;
        public static final int INVALID_STREAMING_URL = 9;
    }

    public interface StreamingStateListener {
        void onStateChanged(int state, Object extra);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private StreamingStateListener mListener;
    private StreamingProfile mProfile;
    private boolean mResumed;
    private boolean mStreaming;

    public CameraStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView surfaceView) {
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, StreamingProfile profile) {
        mProfile = profile;
        return true;
    }

    public void setStreamingStateListener(StreamingStateListener listener) {
        mListener = listener;
    }

    /**
     * No camera is opened here, unlike the SDK; PREPARING and READY are simply posted.
     */
    public synchronized boolean onResume() {
        if (mResumed) {
            return true;
        }
        mResumed = true;
        post(STATE.PREPARING);
        post(STATE.READY);
        return true;
    }

    public synchronized void onPause() {
        stopStreaming();
        mResumed = false;
    }

    public synchronized void onDestroy() {
        onPause();
        mListener = null;
    }

    public synchronized boolean startStreaming() {
        if (!mResumed) {
            return false;
        }
        if (mStreaming) {
            return true;
        }
        // No RTMP connection is made and no media is sent, unlike the SDK; STREAMING is posted at
        // once for any URL except a missing one or one with an empty host.
        post(STATE.CONNECTING);
        String url = mProfile != null ? mProfile.getPublishUrl() : null;
        if (url == null || url.startsWith("rtmp:///")) {
            post(STATE.INVALID_STREAMING_URL);
            return false;
        }
        mStreaming = true;
        post(STATE.STREAMING);
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!mStreaming) {
            return false;
        }
        mStreaming = false;
        post(STATE.SHUTDOWN);
        return true;
    }

    private void post(final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                StreamingStateListener listener = mListener;
                if (listener != null) {
                    listener.onStateChanged(state, null);
                }
            }
        });
    }
}
