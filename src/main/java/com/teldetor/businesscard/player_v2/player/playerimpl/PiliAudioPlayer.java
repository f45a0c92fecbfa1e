/*
 * Wraps a PLMediaPlayer as an IAudioPlayer and adds a one-second timing loop that reports the
 * playback position to a TimeUpdateListener. init() builds the options and creates the player. The
 * setOn/add listener methods store the listener and install a forwarding callback on the player,
 * but only install it if init() has already run. start(), pause(), stop(), completion, error and
 * live-stream info events drive the loop through startTiming() and stopTiming(). The loop's
 * TimingHandler shares mCurPlayingTime with reset(), release() and getLastPlayingPosition().
 */
package com.teldetor.businesscard.player_v2.player.playerimpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.consts.PlayerState;
import com.teldetor.businesscard.player_v2.player.IAudioPlayer;
import com.teldetor.businesscard.player_v2.player.IMediaController;
import com.teldetor.businesscard.player_v2.utils.PlayerStateUtil;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PiliAudioPlayer implements IAudioPlayer {

    private static final String TAG = "PiliAudioPlayer";

    private static final int MSG_COUNT_START = 0x1;
    private static final int MSG_COUNT_STOP  = 0x2;

    /**
     * Runs the timing loop on the Looper of the thread that creates the player, because the field
     * initializer calls the no-argument Handler constructor. It holds the player weakly, so
     * pending messages do not keep a discarded player alive.
     */
    private static class TimingHandler extends Handler {

        private WeakReference<PiliAudioPlayer> mAudioRefer;

        TimingHandler(PiliAudioPlayer audioPlayer) {
            mAudioRefer = new WeakReference<>(audioPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mAudioRefer == null) return;

            PiliAudioPlayer player = mAudioRefer.get();
            if (player == null) return;

            switch (msg.what) {

                case MSG_COUNT_START:
                    if (player.mPlayer == null) {
                        return;
                    }

                    // Re-posts itself before doing any work, so one MSG_COUNT_START keeps ticking
                    // every 1000 ms until removeCallbacksAndMessages clears it or mPlayer is null.
                    sendEmptyMessageDelayed(MSG_COUNT_START, 1000L);

                    // While paused or buffering the loop still ticks but leaves mCurPlayingTime
                    // unchanged. For a type other than 0, three playing ticks from zero give 3000
                    // ms.
                    if (player.isPlaying()) {
                        // 点播取播放器进度，直播按秒累加
                        if (player.getPlayerType() == 0) {
                            player.mCurPlayingTime = player.mPlayer.getCurrentPosition();
                        } else {
                            player.mCurPlayingTime += 1000;
                        }

                        if (player.mPlayer.isPlaying()) {
                            if (player.mTimeUpdateListener != null) {
                                player.mTimeUpdateListener.onTimeUpdating(player.mCurPlayingTime);
                            }
                        }
                    }

                    Log.i(TAG, " TIMING : current is " + player.mCurPlayingTime
                                    + " ms   ,duration is "
                                    + (player.getPlayerType() == 0 ?
                                        player.mPlayer.getDuration() + ""
                                        : " LIVING"));
                    break;
                // Sent by stopTiming() after pending ticks are cleared, so it reports the final
                // mCurPlayingTime once. After stop() this value is already 0, because reset() runs
                // first.
                case MSG_COUNT_STOP:
                    Log.e(TAG, " TIMING : STOP ! current is " + player.mCurPlayingTime
                                    + " ms  ,duration is "
                                    + (player.getPlayerType() == 0 ?
                                        player.mPlayer.getDuration() + ""
                                        : " LIVING"));
                    if (player.mTimeUpdateListener != null) {
                        player.mTimeUpdateListener.onTimeUpdateStop(player.mCurPlayingTime);
                    }
                    break;
            }
        }
    }

    private Context                         mContext;
    private PLMediaPlayer                   mPlayer;
    private AVOptions                       mAVOptions;
    private String                          mPath;
    /**
     * Selects how time is counted: 0 reads the player position. Any other value adds one second
     * per tick, and in setOnInfoListener the value 1 also lets buffering events start and stop the
     * loop.
     */
    private int                             mAudioType        = 0;
    /**
     * Read only by buildOptions(), so it must be set before init() to take effect.
     */
    private int                             mDecodeType       = 0;
    private PlayerCallback.OnErrorListener  mOnErrorListener;
    private List<PlayerCallback.OnCompleteListener> mOnCompleteListeners    = new ArrayList<>(5);
    /**
     * Last position in milliseconds as counted by the timing loop. reset() and release() set it to
     * 0.
     */
    private long                            mCurPlayingTime   = 0;
    private PlayerCallback.OnInfoListener   mOnInfoListener;
    private IMediaController                mMediaController;
    private TimingHandler                   mTimingHandler    = new TimingHandler(this);
    private PlayerCallback.OnBufferingUpdateListener    mOnBufferingUpdateListener;
    /**
     * Last percentage delivered by the player's buffering callback. It stays 0 until that callback
     * is installed and fires.
     */
    private int                             mCurBufferPercent;
    private PlayerCallback.OnSeekCompleteListener       mOnSeekCompleteListener;
    private PlayerCallback.TimeUpdateListener           mTimeUpdateListener;
    private List<PlayerCallback.OnPauseListener>        mOnPauseListeners    = new ArrayList<>(5);
    private List<PlayerCallback.OnStartListener>        mOnStartListeners    = new ArrayList<>(5);
    /**
     * Held separately from mControllerOnPrepareListener so both can be notified by the single
     * OnPreparedListener the player accepts.
     */
    private PlayerCallback.OnPrepareListener mPlayerOnPrepareListener;
    private PlayerCallback.OnPrepareListener mControllerOnPrepareListener;

    public PiliAudioPlayer(Context context) {
        mContext = context;
    }

    private void buildOptions() {
        // required，1 代表 MediaCodec 硬解码 0代表软解码
        mAVOptions = new AVOptions();
        mAVOptions.setInteger("mediacodec", mDecodeType);
        // timeout 时间
        mAVOptions.setInteger("timeout", 10 * 1000);
    }

    /**
     * Must run before setPlaySpeed, isPlaying, getPlayerState and every listener setter that
     * should reach the player, since those read mPlayer or install callbacks only when it exists.
     */
    @Override
    public void init() throws IOException {
        buildOptions();
        mPlayer = new PLMediaPlayer(mContext, mAVOptions);
        // Partial wake lock keeps the CPU running for audio while the screen is off.
        mPlayer.setWakeMode(mContext.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

        // A path given earlier through setPath() is applied here. Otherwise setPath() after init()
        // sets it directly.
        if (StringUtil.isNotBlank(mPath)) {
            mPlayer.setDataSource(mPath);
        }
    }

    @Override
    public void setPlaySpeed(int speed) {
        mPlayer.setPlaySpeed(speed);
    }

    @Override
    @Deprecated
    public void prepare() {
        // Nothing
    }

    /**
     * Refuses to prepare when the player has no data source, showing a toast instead. On success,
     * start listeners are notified right after the asynchronous prepare is requested, before
     * onPrepared arrives.
     */
    @Override
    public void prepareAsync() {
        if (mPlayer != null) {

            if (StringUtil.isBlank(mPlayer.getDataSource())) {
                ToastUtil.showMessage("播放异常");
                return;
            }

            mPlayer.prepareAsync();

            for (PlayerCallback.OnStartListener startListener : mOnStartListeners) {
                startListener.onPlayStart(this);
            }
        }
    }

    /**
     * Cancels the timing loop without posting MSG_COUNT_STOP, so the TimeUpdateListener gets no
     * stop callback from this call alone.
     */
    @Override
    public void reset() {
        if (mPlayer != null) {
            mTimingHandler.removeCallbacksAndMessages(null);
            mCurPlayingTime = 0;
        }
    }

    /**
     * Start listeners are notified before the player starts. The first timing tick comes 1000 ms
     * later.
     */
    @Override
    public void start() {

        if (mPlayer != null) {

            for (PlayerCallback.OnStartListener startListener : mOnStartListeners) {
                if (startListener != null) {
                    startListener.onPlayStart(this);
                }
            }

            startTiming();
            mPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            // reset() zeroes the time before stopTiming() posts the stop message, so
            // onTimeUpdateStop receives 0.
            reset();
            stopTiming();
        }
    }

    /**
     * Timing stops first, so the stop callback carries the position counted up to the pause.
     */
    @Override
    public void pause() {
        if (mPlayer != null) {
            stopTiming();

            for (PlayerCallback.OnPauseListener pauseListener : mOnPauseListeners) {
                if (pauseListener != null) {
                    pauseListener.onPlayerPause(this);
                }
            }

            mPlayer.pause();
        }
    }

    /**
     * Clearing first ensures only one tick chain runs even if start() and info events both call
     * this.
     */
    private void startTiming() {
        mTimingHandler.removeCallbacksAndMessages(null);
        mTimingHandler.sendEmptyMessageDelayed(MSG_COUNT_START, 1000L);
    }

    /**
     * Pending ticks are removed so no tick can follow the stop report.
     */
    private void stopTiming() {
        mTimingHandler.removeCallbacksAndMessages(null);
        mTimingHandler.sendEmptyMessage(MSG_COUNT_STOP);
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    /**
     * Like reset(), this clears the timing loop without a stop report, and the player is stopped
     * before release.
     */
    @Override
    public void release() {
        if (mPlayer != null) {
            mTimingHandler.removeCallbacksAndMessages(null);
            mPlayer.stop();
            mPlayer.release();
            mCurPlayingTime = 0;
        }
    }

    @Override
    public void unBindViewBeforePlayInBackground() {
        if (mMediaController != null) {
            mMediaController.unBindPlayer();
        }

        mMediaController = null;
        mControllerOnPrepareListener = null;
    }

    /**
     * Throws if called before init(), since mPlayer is read without a check.
     */
    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * Stores the path for a later init() and, if the player exists, applies it at once,
     * propagating any IOException from the player.
     */
    @Override
    public void setPath(String mPath) throws IOException {
        this.mPath = mPath;
        if (mPlayer != null) {
            mPlayer.setDataSource(mPath);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayer != null) {
            mPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setPlayerType(int type) {
        mAudioType = type;
    }

    @Override
    public int getPlayerType() {
        return mAudioType;
    }

    @Override
    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getLastPlayingPosition() {
        return mCurPlayingTime;
    }

    /**
     * Returns 0 before init(), otherwise the last value seen by the buffering callback.
     */
    @Override
    public int getBufferPercentage() {
        return mPlayer != null ? mCurBufferPercent : 0;
    }

    /**
     * Accepts a value only while the current one is 0. Once a non-zero type is set, later calls
     * are logged and ignored. Passing 0 leaves it open to change.
     */
    @Override
    public void setDecodeType(int decodeType) {
        // 默认使用FFMpeg 解码
        if (mDecodeType == 0) {
            mDecodeType = decodeType;
        } else {
            Log.e(TAG, " 'setDecodeType(int)' do not support repeat invoke");
        }
    }

    /**
     * The controller is told about this player right away so it can bind to it.
     */
    @Override
    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
        if (mMediaController != null) {
            mMediaController.onMediaControllerSet(this);
        }
    }

    /**
     * Fails loudly instead of returning null, so callers must set a controller first.
     */
    @Override
    public IMediaController getMediaController() {
        if (mMediaController == null) {
            throw new NullPointerException("getMediaController() got null , have u invoked 'setMediaController(IMediaController)' ?");
        }

        return mMediaController;
    }

    @Override
    public PlayerState getPlayerState() {
        return PlayerStateUtil.parse(mPlayer.getPlayerState());
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    /**
     * Installs the same combined callback as setControllerOnPrepareListener, so whichever runs
     * last, both stored listeners are called: the controller listener first, then the player
     * listener.
     */
    @Override
    public void setOnPrepareListener(final PlayerCallback.OnPrepareListener listener) {
        mPlayerOnPrepareListener = listener;

        if (mPlayer != null) {
            mPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(PLMediaPlayer plMediaPlayer, int i) {

                    if (mControllerOnPrepareListener != null) {
                        mControllerOnPrepareListener.onPrepared(PiliAudioPlayer.this);
                    }

                    if (mPlayerOnPrepareListener != null) {
                        mPlayerOnPrepareListener.onPrepared(PiliAudioPlayer.this);
                    }
                }
            });
        }
    }

    /**
     * unBindViewBeforePlayInBackground() clears this listener, and the shared callback then skips
     * it through its null check.
     */
    @Override
    public void setControllerOnPrepareListener(final PlayerCallback.OnPrepareListener listener) {
        mControllerOnPrepareListener = listener;

        if (mPlayer != null) {
            mPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(PLMediaPlayer plMediaPlayer, int i) {

                    if (mControllerOnPrepareListener != null) {
                        mControllerOnPrepareListener.onPrepared(PiliAudioPlayer.this);
                    }

                    if (mPlayerOnPrepareListener != null) {
                        mPlayerOnPrepareListener.onPrepared(PiliAudioPlayer.this);
                    }
                }
            });
        }
    }

    /**
     * The player is told whether the error was handled. Only a handled error ends the timing loop
     * with a stop report.
     */
    @Override
    public void setOnErrorListener(final PlayerCallback.OnErrorListener listener) {
        mOnErrorListener = listener;

        if (mPlayer != null) {
            mPlayer.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(PLMediaPlayer plMediaPlayer, int code) {
                    Log.e(TAG, "onError code: " + code);

                    boolean consumed;

                    // With no stored listener the error counts as not consumed, and timing keeps
                    // running.
                    consumed = mOnErrorListener == null ? false : listener.onError(PiliAudioPlayer.this, code);

                    if (consumed) {
                        stopTiming();
                    }
                    return consumed;
                }
            });
        }
    }

    /**
     * Each call replaces the player's completion callback with an identical one, so every listener
     * in the list is notified once per completion.
     */
    @Override
    public void addOnCompleteListener(final PlayerCallback.OnCompleteListener listener) {
        mOnCompleteListeners.add(listener);

        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(PLMediaPlayer plMediaPlayer) {
                    stopTiming();

                    // Iterates over a copy, so a listener may remove itself or others during
                    // onComplete without breaking the loop.
                    for (PlayerCallback.OnCompleteListener onCompleteListener : new ArrayList<>(mOnCompleteListeners)) {
                        onCompleteListener.onComplete(PiliAudioPlayer.this);
                    }
                }
            });
        }
    }

    /**
     * Null is ignored. Otherwise the first matching entry is removed.
     */
    @Override
    public void removeOnCompleteListener(PlayerCallback.OnCompleteListener listener) {
        if (listener == null) return;
        mOnCompleteListeners.remove(listener);
    }

    /**
     * For player type 1 the timing loop follows render and buffering events, so counted seconds
     * exclude buffering stalls. For other types the events are only forwarded.
     */
    @Override
    public void setOnInfoListener(final PlayerCallback.OnInfoListener listener) {
        mOnInfoListener = listener;

        if (mPlayer != null) {
            mPlayer.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {

                    if (getPlayerType() == 1) {

                        // 开始渲染或缓冲结束时开始计时
                        if (what == 702
                                || what == 3) {
                            startTiming();
                        }

                        // 开始缓冲说明上一秒没播放，停止计时
                        if (what == 701) {
                            stopTiming();
                        }
                    }

                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(PiliAudioPlayer.this, what, extra);
                    }

                    // Always reports the info event as handled to the player, whether or not a
                    // listener is set.
                    return true;
                }
            });
        }
    }

    /**
     * The percentage is stored before forwarding, so getBufferPercentage() reflects it even with
     * no listener.
     */
    @Override
    public void setOnBufferingUpdateListener(final PlayerCallback.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;

        if (mPlayer != null) {
            mPlayer.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
                    mCurBufferPercent = percent;
                    if (mOnBufferingUpdateListener != null) {
                        mOnBufferingUpdateListener.onBufferingUpdate(PiliAudioPlayer.this, percent);
                    }
                }
            });
        }
    }

    @Override
    public void setOnSeekCompleteListener(final PlayerCallback.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;

        if (mPlayer != null) {
            mPlayer.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete(PiliAudioPlayer.this);
                    }
                }
            });
        }
    }

    /**
     * Takes effect on the next tick, because the handler reads the field each time and needs no
     * player callback.
     */
    @Override
    public void setTimeUpdateListener(PlayerCallback.TimeUpdateListener listener) {
        mTimeUpdateListener = listener;
    }

    /**
     * Duplicates and nulls are stored as given. pause() skips null entries when notifying.
     */
    @Override
    public void addOnPauseListener(PlayerCallback.OnPauseListener listener) {
        mOnPauseListeners.add(listener);
    }

    @Override
    public void removeOnPauseListener(PlayerCallback.OnPauseListener listener) {
        if (listener == null) return;
        mOnPauseListeners.remove(listener);
    }

    @Override
    public void removeAllOnPauseListener() {
        mOnPauseListeners.clear();
    }

    /**
     * start() skips null entries, but prepareAsync() calls each entry directly.
     */
    @Override
    public void addOnStartListener(PlayerCallback.OnStartListener listener) {
        mOnStartListeners.add(listener);
    }

    @Override
    public void removeOnStartListener(PlayerCallback.OnStartListener listener) {
        if (listener == null) return;
        mOnStartListeners.remove(listener);
    }

    @Override
    public void removeAllOnStartListener() {
        mOnStartListeners.clear();
    }
}
