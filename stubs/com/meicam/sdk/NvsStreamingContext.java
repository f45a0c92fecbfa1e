// Stand-in for com.meicam.sdk.NvsStreamingContext (Meishe SDK, native code): the engine without camera, decoder or
// encoder. Capture devices are android.hardware.Camera's. Callbacks come on the main looper in the SDK's order:
// startCapturePreview -> caps ready, preview resolution ready, preview started; startRecording -> recording
// durations; stopRecording -> the file is written (an MP4 of the recorded length) and recording finished;
// playbackTimeline -> positions, then EOF; stop -> playback stopped; compileTimeline -> progress, the file written,
// compile finished and completed. Engine state changes are reported as they happen.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class NvsStreamingContext {

    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_CAPTUREPREVIEW = 1;
    public static final int STREAMING_ENGINE_STATE_CAPTURERECORDING = 2;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    public static final int SEEK_FLAG_SHOW_CAPTION_POSTER = 2;

    public static final int VIDEO_CAPTURE_RESOLUTION_GRADE_LOW = 0;
    public static final int VIDEO_CAPTURE_RESOLUTION_GRADE_MEDIUM = 1;
    public static final int VIDEO_CAPTURE_RESOLUTION_GRADE_HIGH = 2;
    public static final int VIDEO_CAPTURE_RESOLUTION_GRADE_SUPER_HIGH = 3;

    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_360 = 0;
    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_480 = 1;
    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_720 = 2;
    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_1080 = 3;

    /** Short side of the picture for each capture or compile resolution grade. */
    private static final int[] GRADE_SHORT_SIDE = {360, 480, 720, 1080};
    private static final long POSITION_INTERVAL_MS = 100;
    private static final int COMPILE_STEPS = 4;

    public interface CaptureDeviceCallback {
        void onCaptureDeviceCapsReady(int captureDeviceIndex);

        void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex);

        void onCaptureDevicePreviewStarted(int captureDeviceIndex);

        void onCaptureDeviceError(int captureDeviceIndex, int errorCode);

        void onCaptureDeviceStopped(int captureDeviceIndex);

        void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded);

        void onCaptureRecordingFinished(int captureDeviceIndex);

        void onCaptureRecordingError(int captureDeviceIndex);
    }

    public interface CaptureRecordingDurationCallback {
        void onCaptureRecordingDuration(int captureDeviceIndex, long duration);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CompileCallback2 {
        void onCompileCompleted(NvsTimeline timeline, boolean isCanceled);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    private static NvsStreamingContext sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager mAssetPackageManager = new NvsAssetPackageManager();
    private final List<NvsTimeline> mTimelines = new ArrayList<>();
    private final List<NvsCaptureVideoFx> mCaptureFxs = new ArrayList<>();

    private CaptureDeviceCallback mCaptureDeviceCallback;
    private CaptureRecordingDurationCallback mRecordingDurationCallback;
    private PlaybackCallback mPlaybackCallback;
    private PlaybackCallback2 mPlaybackCallback2;
    private CompileCallback mCompileCallback;
    private CompileCallback2 mCompileCallback2;
    private StreamingEngineCallback mStreamingEngineCallback;

    private int mState = STREAMING_ENGINE_STATE_STOPPED;
    private int mSession;
    private NvsLiveWindow mCaptureWindow;
    private int mCaptureDevice = -1;
    private int mCaptureGrade;
    private NvsRational mCaptureAspect;
    private boolean mFlashOn;
    private String mRecordingPath;
    private long mRecordingStart;

    private NvsTimeline mPlaybackTimeline;
    private long mPlaybackStartPosition;
    private long mPlaybackEnd;
    private long mPlaybackStartClock;
    private final java.util.Map<NvsTimeline, Long> mPositions = new java.util.HashMap<>();

    private NvsStreamingContext(Context context) {
        mContext = context;
    }

    public static synchronized NvsStreamingContext init(Context context, String sdkLicenseFilePath) {
        return init(context, sdkLicenseFilePath, 0);
    }

    public static synchronized NvsStreamingContext init(Context context, String sdkLicenseFilePath, int flags) {
        if (sInstance == null) {
            sInstance = new NvsStreamingContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public static synchronized NvsStreamingContext getInstance() {
        return sInstance;
    }

    public static synchronized void close() {
        if (sInstance != null) {
            sInstance.stop();
            sInstance.mSession++;
            sInstance = null;
        }
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return mAssetPackageManager;
    }

    public NvsAVFileInfo getAVFileInfo(String avFilePath) {
        return NvsMediaFiles.read(avFilePath);
    }

    public synchronized int getStreamingEngineState() {
        return mState;
    }

    // ---- callbacks ----

    public void setCaptureDeviceCallback(CaptureDeviceCallback callback) {
        mCaptureDeviceCallback = callback;
    }

    public void setCaptureRecordingDurationCallback(CaptureRecordingDurationCallback callback) {
        mRecordingDurationCallback = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        mPlaybackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        mPlaybackCallback2 = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        mCompileCallback = callback;
    }

    public void setCompileCallback2(CompileCallback2 callback) {
        mCompileCallback2 = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        mStreamingEngineCallback = callback;
    }

    // ---- capture ----

    public int getCaptureDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    public boolean isCaptureDeviceBackFacing(int captureDeviceIndex) {
        if (captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(captureDeviceIndex, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow liveWindow) {
        // Only stores the window and shows no camera picture in it, unlike the SDK, which renders
        // the capture preview into the connected live window.
        mCaptureWindow = liveWindow;
        return liveWindow != null;
    }

    public synchronized boolean startCapturePreview(final int captureDeviceIndex, int videoResGrade, int flags, NvsRational aspectRatio) {
        if (mCaptureWindow == null || captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) {
            return false;
        }
        if (mState == STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            stopRecording();
        }
        stopPlaybackOrCompile();
        mCaptureDevice = captureDeviceIndex;
        mCaptureGrade = Math.max(0, Math.min(GRADE_SHORT_SIDE.length - 1, videoResGrade));
        mCaptureAspect = aspectRatio;
        setState(STREAMING_ENGINE_STATE_CAPTUREPREVIEW);
        final int session = mSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CaptureDeviceCallback callback = mCaptureDeviceCallback;
                if (session != mSession || callback == null) {
                    return;
                }
                callback.onCaptureDeviceCapsReady(captureDeviceIndex);
                callback.onCaptureDevicePreviewResolutionReady(captureDeviceIndex);
                callback.onCaptureDevicePreviewStarted(captureDeviceIndex);
            }
        });
        return true;
    }

    public boolean startAutoFocus(RectF focusRect) {
        final int device = mCaptureDevice;
        if (mState != STREAMING_ENGINE_STATE_CAPTUREPREVIEW && mState != STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            return false;
        }
        // Always reports success without focusing any lens, whereas the SDK reports the camera's
        // actual autofocus result.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCaptureDeviceCallback != null) {
                    mCaptureDeviceCallback.onCaptureDeviceAutoFocusComplete(device, true);
                }
            }
        });
        return true;
    }

    /** The flash can be on only with a back camera in use. */
    public void toggleFlash(boolean on) {
        // Only records the flag and switches on no light, unlike the SDK, which drives the
        // camera's flash.
        mFlashOn = on && mCaptureDevice >= 0 && isCaptureDeviceBackFacing(mCaptureDevice);
    }

    public boolean isFlashOn() {
        return mFlashOn;
    }

    public NvsCaptureVideoFx appendBeautyCaptureVideoFx() {
        // The effect is only kept in a list and no captured frame is changed, unlike the SDK,
        // which applies the beauty filter to the capture preview and recording.
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx("Beauty");
        mCaptureFxs.add(fx);
        return fx;
    }

    public boolean removeAllCaptureVideoFx() {
        mCaptureFxs.clear();
        return true;
    }

    public synchronized boolean startRecording(String outputFilePath) {
        if (mState != STREAMING_ENGINE_STATE_CAPTUREPREVIEW || outputFilePath == null) {
            return false;
        }
        mRecordingPath = outputFilePath;
        mRecordingStart = SystemClock.uptimeMillis();
        setState(STREAMING_ENGINE_STATE_CAPTURERECORDING);
        final int session = ++mSession;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long duration;
                synchronized (NvsStreamingContext.this) {
                    if (session != mSession || mState != STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                        return;
                    }
                    duration = (SystemClock.uptimeMillis() - mRecordingStart) * 1000;
                }
                if (mRecordingDurationCallback != null) {
                    mRecordingDurationCallback.onCaptureRecordingDuration(mCaptureDevice, duration);
                }
                mHandler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }, POSITION_INTERVAL_MS);
        return true;
    }

    /** Writes the recorded file: an MP4 as long as the recording ran, sized by the capture grade and aspect. */
    public synchronized void stopRecording() {
        if (mState != STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            return;
        }
        final long duration = (SystemClock.uptimeMillis() - mRecordingStart) * 1000;
        final int device = mCaptureDevice;
        int[] size = pictureSize(GRADE_SHORT_SIDE[mCaptureGrade], mCaptureAspect);
        final boolean written = NvsMediaFiles.writeMp4(mRecordingPath, duration, size[0], size[1]);
        mSession++;
        setState(STREAMING_ENGINE_STATE_CAPTUREPREVIEW);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRecordingDurationCallback != null) {
                    mRecordingDurationCallback.onCaptureRecordingDuration(device, duration);
                }
                if (mCaptureDeviceCallback != null) {
                    if (written) {
                        mCaptureDeviceCallback.onCaptureRecordingFinished(device);
                    } else {
                        mCaptureDeviceCallback.onCaptureRecordingError(device);
                    }
                }
            }
        });
    }

    // ---- timelines ----

    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0 || videoFps == null) {
            return null;
        }
        NvsTimeline timeline = new NvsTimeline(videoEditRes, videoFps, audioEditRes);
        mTimelines.add(timeline);
        return timeline;
    }

    public synchronized boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null || !mTimelines.remove(timeline)) {
            return false;
        }
        if (timeline == mPlaybackTimeline) {
            stop();
        }
        mPositions.remove(timeline);
        return true;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        // Checks only that both arguments are non-null and binds nothing, unlike the SDK, which
        // connects the timeline to the live window so that playback and seeking draw into it.
        return timeline != null && liveWindow != null;
    }

    public synchronized long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline == null) {
            return 0;
        }
        if (timeline == mPlaybackTimeline && mState == STREAMING_ENGINE_STATE_PLAYBACK) {
            return Math.min(mPlaybackEnd, mPlaybackStartPosition + (SystemClock.uptimeMillis() - mPlaybackStartClock) * 1000);
        }
        Long position = mPositions.get(timeline);
        return position != null ? position : 0;
    }

    public synchronized boolean seekTimeline(final NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null || !mTimelines.contains(timeline) || timestamp < 0) {
            return false;
        }
        stopPlaybackOrCompile();
        mPositions.put(timeline, Math.min(timestamp, timeline.getDuration()));
        setState(STREAMING_ENGINE_STATE_SEEKING);
        setState(STREAMING_ENGINE_STATE_STOPPED);
        return true;
    }

    /** Plays [startTime, endTime) (endTime -1 or past the end: to the end) at real speed. */
    public synchronized boolean playbackTimeline(final NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                                 final boolean preload, int flags) {
        if (timeline == null || !mTimelines.contains(timeline)) {
            return false;
        }
        long duration = timeline.getDuration();
        long end = endTime < 0 || endTime > duration ? duration : endTime;
        long start = Math.max(0, Math.min(startTime, end));
        stopPlaybackOrCompile();
        mPlaybackTimeline = timeline;
        mPlaybackStartPosition = start;
        mPlaybackEnd = end;
        mPlaybackStartClock = SystemClock.uptimeMillis();
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        final int session = ++mSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) {
                    return;
                }
                if (preload && mPlaybackCallback != null) {
                    mPlaybackCallback.onPlaybackPreloadingCompletion(timeline);
                }
                if (mStreamingEngineCallback != null) {
                    mStreamingEngineCallback.onFirstVideoFramePresented(timeline);
                }
                reportPlayback(session, timeline);
            }
        });
        return true;
    }

    private void reportPlayback(final int session, final NvsTimeline timeline) {
        long position;
        boolean ended;
        synchronized (this) {
            if (session != mSession || mState != STREAMING_ENGINE_STATE_PLAYBACK) {
                return;
            }
            position = getTimelineCurrentPosition(timeline);
            ended = position >= mPlaybackEnd;
            if (ended) {
                mPositions.put(timeline, mPlaybackEnd);
                mPlaybackTimeline = null;
                mSession++;
            }
        }
        if (mPlaybackCallback2 != null) {
            mPlaybackCallback2.onPlaybackTimelinePosition(timeline, position);
        }
        if (ended) {
            if (mPlaybackCallback != null) {
                mPlaybackCallback.onPlaybackEOF(timeline);
            }
            setState(STREAMING_ENGINE_STATE_STOPPED);
            return;
        }
        long left = (mPlaybackEnd - position) / 1000;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportPlayback(session, timeline);
            }
        }, Math.max(1, Math.min(POSITION_INTERVAL_MS, left)));
    }

    /** Stops preview, recording, playback or compile. */
    public synchronized void stop() {
        if (mState == STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            stopRecording();
        }
        stopPlaybackOrCompile();
        if (mState == STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
            final int device = mCaptureDevice;
            mSession++;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCaptureDeviceCallback != null) {
                        mCaptureDeviceCallback.onCaptureDeviceStopped(device);
                    }
                }
            });
        }
        setState(STREAMING_ENGINE_STATE_STOPPED);
    }

    private void stopPlaybackOrCompile() {
        if (mState == STREAMING_ENGINE_STATE_PLAYBACK && mPlaybackTimeline != null) {
            final NvsTimeline timeline = mPlaybackTimeline;
            mPositions.put(timeline, getTimelineCurrentPosition(timeline));
            mPlaybackTimeline = null;
            mSession++;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlaybackCallback != null) {
                        mPlaybackCallback.onPlaybackStopped(timeline);
                    }
                }
            });
            setState(STREAMING_ENGINE_STATE_STOPPED);
        } else if (mState == STREAMING_ENGINE_STATE_COMPILE) {
            mSession++;
            setState(STREAMING_ENGINE_STATE_STOPPED);
        }
    }

    /**
     * Writes outputFilePath as an MP4 of [startTime, endTime) at the grade's size in the timeline's aspect;
     * progress comes in COMPILE_STEPS steps.
     */
    public synchronized boolean compileTimeline(final NvsTimeline timeline, long startTime, long endTime, final String outputFilePath,
                                                int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || !mTimelines.contains(timeline) || outputFilePath == null) {
            return false;
        }
        long duration = timeline.getDuration();
        final long end = endTime < 0 || endTime > duration ? duration : endTime;
        final long start = Math.max(0, Math.min(startTime, end));
        if (end <= start) {
            return false;
        }
        stopPlaybackOrCompile();
        setState(STREAMING_ENGINE_STATE_COMPILE);
        final int session = ++mSession;
        // videoBitrateGrade and flags are ignored in this stub, while the SDK uses the bitrate
        // grade when it encodes the output.
        int grade = Math.max(0, Math.min(GRADE_SHORT_SIDE.length - 1, videoResolutionGrade));
        NvsVideoResolution res = timeline.getVideoRes();
        final int[] size = pictureSize(GRADE_SHORT_SIDE[grade], new NvsRational(res.imageWidth, res.imageHeight));
        for (int step = 1; step <= COMPILE_STEPS; step++) {
            final int progress = step * 100 / COMPILE_STEPS;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (session != mSession) {
                        return;
                    }
                    if (mCompileCallback != null) {
                        mCompileCallback.onCompileProgress(timeline, progress);
                    }
                    if (progress < 100) {
                        return;
                    }
                    boolean written = NvsMediaFiles.writeMp4(outputFilePath, end - start, size[0], size[1]);
                    synchronized (NvsStreamingContext.this) {
                        mSession++;
                    }
                    setState(STREAMING_ENGINE_STATE_STOPPED);
                    if (mCompileCallback != null) {
                        if (written) {
                            mCompileCallback.onCompileFinished(timeline);
                        } else {
                            mCompileCallback.onCompileFailed(timeline);
                        }
                    }
                    if (mCompileCallback2 != null) {
                        mCompileCallback2.onCompileCompleted(timeline, false);
                    }
                }
            });
        }
        return true;
    }

    /** A frame of the timeline's size scaled by proxyScale (num/den); nothing is decoded, so it is blank. */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale, int flags) {
        if (timeline == null || timestamp < 0 || timestamp > timeline.getDuration()) {
            return null;
        }
        NvsVideoResolution res = timeline.getVideoRes();
        float scale = proxyScale != null && proxyScale.den > 0 && proxyScale.num > 0 ? proxyScale.num / (float) proxyScale.den : 1f;
        if (scale > 1f) {
            scale = 1f / scale;
        }
        int width = Math.max(1, Math.round(res.imageWidth * scale));
        int height = Math.max(1, Math.round(res.imageHeight * scale));
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private void setState(final int state) {
        synchronized (this) {
            if (mState == state) {
                return;
            }
            mState = state;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStreamingEngineCallback != null) {
                    mStreamingEngineCallback.onStreamingEngineStateChanged(state);
                }
            }
        });
    }

    /** Width and height with the given short side in the aspect num:den (portrait when num < den). */
    private static int[] pictureSize(int shortSide, NvsRational aspect) {
        int num = aspect != null && aspect.num > 0 ? aspect.num : 16;
        int den = aspect != null && aspect.den > 0 ? aspect.den : 9;
        int longSide = Math.round(shortSide * Math.max(num, den) / (float) Math.min(num, den));
        longSide += longSide % 2;
        return num >= den ? new int[]{longSide, shortSide} : new int[]{shortSide, longSide};
    }
}
