// Stand-in for com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager (PLDroidRTCStreaming SDK, native code):
// no camera, encoder or network. It keeps the state the calls set and reports it to the listeners on the main
// looper, in the SDK's order: startCapture -> PREPARING, READY, and the conference state READY (camera and
// microphone open: a conference may start); startStreaming -> CONNECTING, STREAMING, then stream status every
// StreamStatusConfig interval; stopStreaming -> SHUTDOWN; startConference -> success callback and the publish
// states. A remote user joins only as RtcServer.join (the far side) says; kickoutUser removes one the room holds.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RTCMediaStreamingManager {

    /** Error code of onStartConferenceFailed when capture was not started or the room or token is empty. */
    public static final int ERROR_CODE_INVALID_STATE = -1;
    public static final int ERROR_CODE_INVALID_PARAMETER = -2;

    private static final int MAX_ZOOM = 10;

    private static boolean sInitialized;

    private final Context mContext;
    private final AVCodecType mCodecType;
    private final View mPreviewView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<RTCVideoWindow> mRemoteWindows = new ArrayList<>();
    private final List<String> mParticipants = new ArrayList<>();

    private StreamingStateChangedListener mStreamingStateListener;
    private StreamingSessionListener mStreamingSessionListener;
    private StreamStatusCallback mStreamStatusCallback;
    private RTCConferenceStateChangedListener mConferenceStateListener;
    private RTCUserEventListener mUserEventListener;
    private RTCRemoteWindowEventListener mRemoteWindowEventListener;

    private CameraStreamingSetting mCameraSetting;
    private MicrophoneStreamingSetting mMicrophoneSetting;
    private WatermarkSetting mWatermarkSetting;
    private StreamingProfile mProfile;
    private RTCConferenceOptions mConferenceOptions;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE mVideoFilterType;
    private String mPictureStreamingFilePath;

    private boolean mDebugLogging;
    private boolean mPrepared;
    private boolean mCapturing;
    private boolean mStreaming;
    private boolean mPictureStreaming;
    private boolean mConferenceStarted;
    private boolean mDestroyed;
    private String mUserId;
    private String mRoomName;
    private int mZoom;
    private int mStatusSerial;

    /**
     * serverRegion is ignored and only a null context fails, while the SDK uses the region to
     * choose its servers.
     */
    public static int init(Context context, int serverRegion) {
        sInitialized = context != null;
        return sInitialized ? 0 : ERROR_CODE_INVALID_PARAMETER;
    }

    public static void deinit() {
        sInitialized = false;
    }

    public RTCMediaStreamingManager(Context context, AVCodecType codecType) {
        this(context, null, null, codecType);
    }

    public RTCMediaStreamingManager(Context context, GLSurfaceView surfaceView, AVCodecType codecType) {
        this(context, null, surfaceView, codecType);
    }

    public RTCMediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView surfaceView, AVCodecType codecType) {
        mContext = context;
        mCodecType = codecType;
        mPreviewView = surfaceView != null ? surfaceView : layout;
    }

    /**
     * The flag is stored, but this stub writes no log output at all, unlike the SDK.
     */
    public void setDebugLoggingEnabled(boolean enabled) {
        mDebugLogging = enabled;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        mStreamingStateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        mStreamingSessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        mStreamStatusCallback = callback;
    }

    public void setConferenceStateListener(RTCConferenceStateChangedListener listener) {
        mConferenceStateListener = listener;
    }

    public void setUserEventListener(RTCUserEventListener listener) {
        mUserEventListener = listener;
    }

    public void setRemoteWindowEventListener(RTCRemoteWindowEventListener listener) {
        mRemoteWindowEventListener = listener;
    }

    public void setConferenceOptions(RTCConferenceOptions options) {
        mConferenceOptions = options;
    }

    public synchronized void addRemoteWindow(RTCVideoWindow window) {
        if (window != null && !mRemoteWindows.contains(window)) {
            mRemoteWindows.add(window);
        }
    }

    public synchronized boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
                                        WatermarkSetting watermarkSetting, StreamingProfile profile) {
        if (mDestroyed) {
            return false;
        }
        mCameraSetting = cameraSetting;
        mMicrophoneSetting = microphoneSetting != null ? microphoneSetting : new MicrophoneStreamingSetting();
        mWatermarkSetting = watermarkSetting;
        mProfile = profile;
        mVideoFilterType = cameraSetting != null ? cameraSetting.getVideoFilter() : null;
        mPrepared = true;
        return true;
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting) {
        return prepare(cameraSetting, microphoneSetting, null, null);
    }

    public boolean prepare(MicrophoneStreamingSetting microphoneSetting, StreamingProfile profile) {
        return prepare(null, microphoneSetting, null, profile);
    }

    public void setStreamingProfile(StreamingProfile profile) {
        mProfile = profile;
    }

    /** Opens the (absent) camera and microphone: PREPARING, then READY, and the conference state READY. */
    public synchronized boolean startCapture() {
        if (!mPrepared || mDestroyed) {
            return false;
        }
        if (mCapturing) {
            return true;
        }
        mCapturing = true;
        postState(StreamingState.PREPARING, null);
        postState(StreamingState.READY, null);
        postConferenceState(RTCConferenceState.READY, 0);
        return true;
    }

    public synchronized void stopCapture() {
        if (!mCapturing) {
            return;
        }
        if (mStreaming) {
            stopStreaming();
        }
        mCapturing = false;
    }

    /** CONNECTING, then STREAMING when the profile has a publish URL, else INVALID_STREAMING_URL. */
    public synchronized boolean startStreaming() {
        if (!mCapturing || mDestroyed) {
            return false;
        }
        if (mStreaming) {
            return true;
        }
        postState(StreamingState.CONNECTING, null);
        String url = mProfile != null ? mProfile.getPublishUrl() : null;
        // No connection is attempted: any URL that passes this prefix check reaches STREAMING at
        // once, whereas the SDK reports STREAMING only after the server accepts the stream.
        if (url == null || url.startsWith("rtmp:///")) {
            postState(StreamingState.INVALID_STREAMING_URL, url);
            return false;
        }
        mStreaming = true;
        postState(StreamingState.STREAMING, null);
        final int serial = ++mStatusSerial;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                reportStatus(serial);
            }
        });
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!mStreaming) {
            return false;
        }
        mStreaming = false;
        mPictureStreaming = false;
        mStatusSerial++;
        postState(StreamingState.SHUTDOWN, null);
        return true;
    }

    public void setPictureStreamingFilePath(String path) {
        mPictureStreamingFilePath = path;
    }

    /** Switches between camera and the picture set by setPictureStreamingFilePath; only while streaming. */
    public synchronized boolean togglePictureStreaming() {
        if (!mStreaming) {
            return false;
        }
        if (!mPictureStreaming && (TextUtils.isEmpty(mPictureStreamingFilePath) || !new File(mPictureStreamingFilePath).isFile())) {
            return false;
        }
        // Only a flag flips, which lowers the reported video fps from 20 to 5; no picture is read
        // or encoded, unlike the SDK, which pushes the image in place of camera frames.
        mPictureStreaming = !mPictureStreaming;
        return true;
    }

    public synchronized boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        if (!mCapturing || mCameraSetting == null || !CameraStreamingSetting.hasCameraFacing(facingId)) {
            return false;
        }
        mCameraSetting.setCameraFacingId(facingId);
        postState(StreamingState.CAMERA_SWITCHED, facingId.ordinal());
        return true;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        mVideoFilterType = type;
    }

    /**
     * True whenever a camera setting was given, without asking any camera, while the SDK reports
     * what the opened camera supports.
     */
    public boolean isZoomSupported() {
        return mCameraSetting != null;
    }

    /**
     * The fixed MAX_ZOOM replaces the camera's own maximum that the SDK returns.
     */
    public int getMaxZoom() {
        return isZoomSupported() ? MAX_ZOOM : 0;
    }

    public void setZoomValue(int zoom) {
        // The clamped value is only stored and no camera zooms; for example, 15 becomes 10 when a
        // camera setting exists and 0 when it does not.
        mZoom = Math.max(0, Math.min(getMaxZoom(), zoom));
    }

    public void doSingleTapUp(int x, int y) {
        // Touch focus: nothing to focus without a camera.
    }

    public void notifyActivityOrientationChanged() {
        // The encoding orientation is read from the profile at the next status report.
    }

    public void switchRenderView(View first, View second) {
        if (first == null || second == null || first.getParent() == null || first.getParent() != second.getParent()) {
            return;
        }
        android.view.ViewGroup parent = (android.view.ViewGroup) first.getParent();
        int firstIndex = parent.indexOfChild(first);
        int secondIndex = parent.indexOfChild(second);
        android.view.ViewGroup.LayoutParams firstParams = first.getLayoutParams();
        android.view.ViewGroup.LayoutParams secondParams = second.getLayoutParams();
        parent.removeView(first);
        parent.removeView(second);
        if (firstIndex < secondIndex) {
            parent.addView(second, firstIndex, firstParams);
            parent.addView(first, secondIndex, secondParams);
        } else {
            parent.addView(first, secondIndex, secondParams);
            parent.addView(second, firstIndex, firstParams);
        }
    }

    /** Joins the room; the callback and the conference states come on the main looper. */
    public synchronized void startConference(String userId, String roomName, String roomToken, final RTCStartConferenceCallback callback) {
        // Only whether room and token are empty is checked; the token is not verified with any
        // server, as the SDK does before joining a room.
        if (!mPrepared || mDestroyed || TextUtils.isEmpty(roomName) || TextUtils.isEmpty(roomToken)) {
            final int code = !mPrepared || mDestroyed ? ERROR_CODE_INVALID_STATE : ERROR_CODE_INVALID_PARAMETER;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStartConferenceFailed(code);
                    }
                }
            });
            return;
        }
        mUserId = userId;
        mRoomName = roomName;
        mConferenceStarted = true;
        RtcServer.opened(this);
        final boolean hasVideo = mCodecType != null && mCodecType.hasVideo() && mCameraSetting != null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStartConferenceSuccess();
                }
            }
        });
        if (hasVideo) {
            postConferenceState(RTCConferenceState.VIDEO_PUBLISH_SUCCESS, 0);
        }
        postConferenceState(RTCConferenceState.AUDIO_PUBLISH_SUCCESS, 0);
    }

    public synchronized boolean stopConference() {
        if (!mConferenceStarted) {
            return false;
        }
        mConferenceStarted = false;
        RtcServer.closed(this);
        for (String remoteUserId : new ArrayList<>(mParticipants)) {
            removeParticipant(remoteUserId);
        }
        return true;
    }

    /** The remote users in the room (this user not included). */
    public synchronized List<String> getParticipants() {
        return new ArrayList<>(mParticipants);
    }

    public synchronized boolean kickoutUser(String userId) {
        if (!mConferenceStarted || !mParticipants.contains(userId)) {
            return false;
        }
        removeParticipant(userId);
        return true;
    }

    /** Kicks out the user shown in the remote window whose root view has this id. */
    public synchronized boolean kickoutUser(int windowViewId) {
        for (RTCVideoWindow window : mRemoteWindows) {
            View root = window.getRootView();
            if (root != null && root.getId() == windowViewId && window.getUserId() != null) {
                return kickoutUser(window.getUserId());
            }
        }
        return false;
    }

    public synchronized void destroy() {
        stopConference();
        stopCapture();
        mStatusSerial++;
        mPrepared = false;
        mDestroyed = true;
        mRemoteWindows.clear();
    }

    synchronized String getRoomName() {
        return mConferenceStarted ? mRoomName : null;
    }

    /** A remote user joined the room: the first free remote window shows them. */
    synchronized void addParticipant(final String remoteUserId) {
        if (!mConferenceStarted || mParticipants.contains(remoteUserId)) {
            return;
        }
        mParticipants.add(remoteUserId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUserEventListener != null) {
                    mUserEventListener.onUserJoinConference(remoteUserId);
                }
            }
        });
        for (final RTCVideoWindow window : mRemoteWindows) {
            if (window.getUserId() == null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        window.attach(remoteUserId);
                        if (mRemoteWindowEventListener != null) {
                            mRemoteWindowEventListener.onRemoteWindowAttached(window, remoteUserId);
                            mRemoteWindowEventListener.onFirstRemoteFrameArrived(remoteUserId);
                        }
                    }
                });
                break;
            }
        }
    }

    synchronized void leave(String remoteUserId) {
        if (mParticipants.contains(remoteUserId)) {
            removeParticipant(remoteUserId);
        }
    }

    private void removeParticipant(final String remoteUserId) {
        mParticipants.remove(remoteUserId);
        for (final RTCVideoWindow window : mRemoteWindows) {
            if (remoteUserId.equals(window.getUserId())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        window.detach();
                        if (mRemoteWindowEventListener != null) {
                            mRemoteWindowEventListener.onRemoteWindowDetached(window, remoteUserId);
                        }
                    }
                });
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUserEventListener != null) {
                    mUserEventListener.onUserLeaveConference(remoteUserId);
                }
            }
        });
    }

    private void postState(final StreamingState state, final Object extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStreamingStateListener != null) {
                    mStreamingStateListener.onStateChanged(state, extra);
                }
            }
        });
    }

    private void postConferenceState(final RTCConferenceState state, final int extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConferenceStateListener != null) {
                    mConferenceStateListener.onConferenceStateChanged(state, extra);
                }
            }
        });
    }

    /** Figures from the profile: the AV profile's rates when set, else from the quality levels. */
    private void reportStatus(final int serial) {
        StreamingProfile.StreamStatus status = new StreamingProfile.StreamStatus();
        int intervalMs;
        synchronized (this) {
            if (serial != mStatusSerial || !mStreaming) {
                return;
            }
            StreamingProfile profile = mProfile;
            StreamingProfile.AVProfile av = profile != null ? profile.getAVProfile() : null;
            boolean video = mCodecType != null && mCodecType.hasVideo();
            if (av != null && av.videoProfile != null && video) {
                status.videoFps = av.videoProfile.reqFps;
                status.videoBitrate = av.videoProfile.reqBitrate;
            } else if (video && profile != null) {
                status.videoFps = mPictureStreaming ? 5 : 20;
                status.videoBitrate = profile.getVideoQuality() * 100 * 1024;
            }
            int sampleRate = av != null && av.audioProfile != null ? av.audioProfile.sampleRate
                    : mMicrophoneSetting != null ? mMicrophoneSetting.getSampleRate() : 44100;
            status.audioFps = sampleRate / 1024;
            status.audioBitrate = av != null && av.audioProfile != null ? av.audioProfile.reqBitrate
                    : (profile != null ? profile.getAudioQuality() : 0) * 4 * 1024;
            status.totalAVBitrate = status.videoBitrate + status.audioBitrate;
            intervalMs = profile != null && profile.getStreamStatusConfig() != null
                    ? profile.getStreamStatusConfig().getIntervalMs() : 3000;
        }
        // These rates come from the profile and settings, not from an encoder, so the callback
        // shows requested figures rather than the measured output the SDK reports.
        if (mStreamStatusCallback != null) {
            mStreamStatusCallback.notifyStreamStatusChanged(status);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportStatus(serial);
            }
        }, Math.max(intervalMs, 1000));
    }
}
