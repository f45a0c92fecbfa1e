// Stand-in for com.pili.pldroid.player.PLMediaPlayer (PLDroidPlayer SDK, native code): decodes nothing. It runs the
// player's state machine on a clock and calls the listeners on the main looper in the SDK's order: prepareAsync ->
// onPrepared (or onError when a local file is missing), start -> onInfo(rendering start), playing past the duration ->
// onCompletion; seekTo -> onSeekComplete. The duration is the file's own (MediaMetadataRetriever) or 0 when unknown
// or live, and then playback never completes by itself.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class PLMediaPlayer {

    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    public static final int ERROR_CODE_OPEN_FAILED = -2;
    public static final int ERROR_CODE_IO_ERROR = -3;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp, int preparedTime);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCompletionTask = new Runnable() {
        @Override
        public void run() {
            onPlaybackCompleted();
        }
    };

    /**
     * Only the live-streaming and start-on-prepared options are read by this stub; the prepare
     * timeout and mediacodec options, which the SDK player acts on, have no effect here.
     */
    private AVOptions mOptions;
    private boolean mHasVideo;
    private String mDataSource;
    private PlayerState mState = PlayerState.IDLE;
    private boolean mStartWhenPrepared;
    private boolean mRenderingStarted;
    private long mDuration;
    private long mPosition;
    private long mPlayStartClock;
    private float mSpeed = 1f;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private int mSession;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;

    public PLMediaPlayer(Context context) {
        this(context, new AVOptions());
    }

    public PLMediaPlayer(Context context, AVOptions options) {
        mContext = context;
        mOptions = options != null ? options : new AVOptions();
    }

    /** Stand-in only: set by PLVideoTextureView, which draws this player; a plain player renders audio only. */
    public void setHasVideo(boolean hasVideo) {
        mHasVideo = hasVideo;
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options != null ? options : new AVOptions();
    }

    public void setWakeMode(Context context, int mode) {
        // Nothing to keep awake.
    }

    public synchronized void setDataSource(String path) throws IOException {
        if (mState == PlayerState.DESTROYED) {
            throw new IllegalStateException("player released");
        }
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("empty data source");
        }
        resetPlayback();
        mDataSource = path;
        mState = PlayerState.IDLE;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public synchronized void prepareAsync() {
        if (mDataSource == null || mState == PlayerState.DESTROYED) {
            throw new IllegalStateException("no data source");
        }
        mState = PlayerState.PREPARING;
        final int session = ++mSession;
        final long requested = SystemClock.uptimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finishPrepare(session, requested);
            }
        });
    }

    private void finishPrepare(int session, long requested) {
        OnPreparedListener prepared;
        OnBufferingUpdateListener buffering;
        OnErrorListener error;
        boolean failed;
        synchronized (this) {
            if (session != mSession || mState != PlayerState.PREPARING) {
                return;
            }
            File local = localFile(mDataSource);
            // Only a missing local file fails here. Any stream URL prepares, and no
            // buffering-start or buffering-end info is ever sent. The SDK player instead reports
            // an error for a stream it cannot open and reports stalls while buffering.
            failed = local != null && !local.isFile();
            if (failed) {
                mState = PlayerState.ERROR;
            } else {
                mDuration = mOptions.getInteger(AVOptions.KEY_LIVE_STREAMING, 0) == 1 ? 0 : readDuration(local);
                mState = PlayerState.PREPARED;
            }
            prepared = mOnPreparedListener;
            buffering = mOnBufferingUpdateListener;
            error = mOnErrorListener;
        }
        if (failed) {
            if (error != null) {
                error.onError(this, ERROR_CODE_OPEN_FAILED);
            }
            return;
        }
        if (prepared != null) {
            prepared.onPrepared(this, (int) (SystemClock.uptimeMillis() - requested));
        }
        if (buffering != null) {
            buffering.onBufferingUpdate(this, getBufferPercentage());
        }
        boolean start;
        synchronized (this) {
            start = session == mSession && mState == PlayerState.PREPARED
                    && (mStartWhenPrepared || mOptions.getInteger(AVOptions.KEY_START_ON_PREPARED, 1) == 1);
        }
        if (start) {
            start();
        }
    }

    public synchronized void start() {
        if (mState == PlayerState.PREPARING || mState == PlayerState.IDLE) {
            mStartWhenPrepared = true;
            return;
        }
        if (mState != PlayerState.PREPARED && mState != PlayerState.PAUSED && mState != PlayerState.COMPLETED) {
            return;
        }
        if (mState == PlayerState.COMPLETED) {
            mPosition = 0;
        }
        mState = PlayerState.PLAYING;
        mStartWhenPrepared = false;
        mPlayStartClock = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            final int session = mSession;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (session != mSession) {
                        return;
                    }
                    OnInfoListener info = mOnInfoListener;
                    if (info != null) {
                        if (mHasVideo) {
                            info.onInfo(PLMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        }
                        info.onInfo(PLMediaPlayer.this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public synchronized void pause() {
        if (mState != PlayerState.PLAYING) {
            mStartWhenPrepared = false;
            return;
        }
        mPosition = currentPosition();
        mState = PlayerState.PAUSED;
        mHandler.removeCallbacks(mCompletionTask);
    }

    public synchronized void stop() {
        if (mState == PlayerState.DESTROYED) {
            return;
        }
        resetPlayback();
        mState = PlayerState.IDLE;
    }

    public synchronized void release() {
        resetPlayback();
        mDataSource = null;
        mState = PlayerState.DESTROYED;
    }

    public synchronized void seekTo(long position) {
        if (mState != PlayerState.PREPARED && mState != PlayerState.PLAYING
                && mState != PlayerState.PAUSED && mState != PlayerState.COMPLETED) {
            return;
        }
        long target = Math.max(0, position);
        if (mDuration > 0) {
            target = Math.min(target, mDuration);
        }
        mPosition = target;
        if (mState == PlayerState.PLAYING) {
            mPlayStartClock = SystemClock.uptimeMillis();
            scheduleCompletion();
        } else if (mState == PlayerState.COMPLETED && target < mDuration) {
            mState = PlayerState.PAUSED;
        }
        final int session = mSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnSeekCompleteListener listener = mOnSeekCompleteListener;
                if (session == mSession && listener != null) {
                    listener.onSeekComplete(PLMediaPlayer.this);
                }
            }
        });
    }

    public synchronized boolean isPlaying() {
        return mState == PlayerState.PLAYING;
    }

    public synchronized long getDuration() {
        return mDuration;
    }

    public synchronized long getCurrentPosition() {
        return currentPosition();
    }

    public synchronized PlayerState getPlayerState() {
        return mState;
    }

    /** Local files are whole once prepared; a stream holds what has been played. */
    public synchronized int getBufferPercentage() {
        if (mState == PlayerState.IDLE || mState == PlayerState.PREPARING || mState == PlayerState.ERROR
                || mState == PlayerState.DESTROYED) {
            return 0;
        }
        if (localFile(mDataSource) != null || mDuration <= 0) {
            return 100;
        }
        return (int) (currentPosition() * 100 / mDuration);
    }

    /** Speed as numerator in the high 16 bits and denominator in the low 16 bits: 0x00050004 is 1.25. */
    public synchronized void setPlaySpeed(int speed) {
        int numerator = (speed >> 16) & 0xFFFF;
        int denominator = speed & 0xFFFF;
        if (numerator == 0 || denominator == 0) {
            return;
        }
        if (mState == PlayerState.PLAYING) {
            mPosition = currentPosition();
            mPlayStartClock = SystemClock.uptimeMillis();
        }
        mSpeed = numerator / (float) denominator;
        if (mState == PlayerState.PLAYING) {
            scheduleCompletion();
        }
    }

    public synchronized void setVolume(float leftVolume, float rightVolume) {
        // The volumes are only stored in this stub. Since nothing is played, they change no
        // output, unlike the SDK player, where they set the audible level.
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    private void resetPlayback() {
        mSession++;
        mHandler.removeCallbacks(mCompletionTask);
        mStartWhenPrepared = false;
        mRenderingStarted = false;
        mPosition = 0;
        mDuration = 0;
    }

    private long currentPosition() {
        if (mState == PlayerState.PLAYING) {
            long position = mPosition + (long) ((SystemClock.uptimeMillis() - mPlayStartClock) * mSpeed);
            return mDuration > 0 ? Math.min(position, mDuration) : position;
        }
        if (mState == PlayerState.COMPLETED) {
            return mDuration;
        }
        return mState == PlayerState.PAUSED || mState == PlayerState.PREPARED ? mPosition : 0;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletionTask);
        if (mDuration > 0) {
            mHandler.postDelayed(mCompletionTask, (long) Math.ceil((mDuration - mPosition) / mSpeed));
        }
    }

    private void onPlaybackCompleted() {
        OnCompletionListener listener;
        synchronized (this) {
            if (mState != PlayerState.PLAYING) {
                return;
            }
            if (currentPosition() < mDuration) {
                scheduleCompletion();
                return;
            }
            mPosition = mDuration;
            mState = PlayerState.COMPLETED;
            listener = mOnCompletionListener;
        }
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    /** The file a local data source names (a path or a file: URI), or null for a stream. */
    private static File localFile(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("/")) {
            return new File(source);
        }
        Uri uri = Uri.parse(source);
        return "file".equals(uri.getScheme()) && uri.getPath() != null ? new File(uri.getPath()) : null;
    }

    private static long readDuration(File file) {
        if (file == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration.trim()) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing held.
            }
        }
    }
}
