/*
 * Wraps a PLVideoTextureView inflated from a layout behind IVideoPlayer, forwarding playback calls
 * to it and turning its callbacks into PlayerCallback events that carry this wrapper. A
 * TimingHandler ticks once per second while timing runs and keeps mCurPlayingTime up to date. For
 * REPLAY it copies the player position; for any other type it adds 1000 ms per tick. Each tick is
 * reported to the time update listener. start begins ticking; pause, stop, completion and handled
 * errors post a stop message that reports the last time. setDecodeType has to come before init,
 * because buildOptions reads mDecodeType only once.
 */
package com.teldetor.businesscard.live.player.player.playerimpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.util.Log;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.consts.PlayerState;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.player.IVideoPlayer;
import com.teldetor.businesscard.live.player.utils.PlayerStateUtil;
import com.teldetor.mobilecard.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.lang.ref.WeakReference;

public class PiliVideoPlayer implements IVideoPlayer {
    private PLVideoTextureView mPlayer;
    private AVOptions mAvOptions;
    private PlayerCallback.OnPrepareListener mControllerOnPrepareListener;
    private PlayerCallback.OnPrepareListener mPlayerOnPrepareListener;
    private PlayerCallback.TimeUpdateListener mTimeUpdateListener;
    /**
     * Compared against LIVING and REPLAY to choose how time is counted; it stays 0 until
     * setPlayerType is called.
     */
    private int mVideoType;
    /**
     * Playing time in milliseconds as seen by the ticker; reset and release set it back to 0.
     */
    private long mCurPlayingTime = 0;
    private static String TAG = "PiliVideoPlayerTAG";
    private int mDecodeType;
    private IMediaController mMediaController;
    /**
     * Created with the no-argument Handler constructor, so ticks run on the looper of the thread
     * that constructs this player, and that thread must have one.
     */
    private TimingHandler mTimingHandler = new TimingHandler(this);
    /**
     * Cached because getDisplayAspectRatio returns this value instead of asking the view; it is 0
     * until setDisplayAspectRatio is called.
     */
    private int mCurrentRatio;

    public PiliVideoPlayer(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so parent only supplies layout params; the caller must
        // add getPlayerLayout() to a container itself.
        mPlayer = (PLVideoTextureView) LayoutInflater.from(context).inflate(R.layout.plvideo_texture_view, parent, false);
    }

    @Override
    public void init() {
        buildOptions();
    }

    private void buildOptions() {
        mAvOptions = new AVOptions();
        // Takes whatever decode type setDecodeType stored beforehand; changing the type after init
        // has no effect until buildOptions runs again.
        mAvOptions.setInteger("mediacodec", mDecodeType);
        // 30 * 1000 gives 30000, and the cache durations of 2000 and 4000 follow the same
        // millisecond scale.
        mAvOptions.setInteger("timeout", 30 * 1000);
        mAvOptions.setInteger("cache-buffer-duration", 2000);
        mAvOptions.setInteger("max-cache-buffer-duration", 4000);
        mPlayer.setAVOptions(mAvOptions);
    }


    @Override
    public void start() {
        mPlayer.start();
        // The first tick arrives one second after start, so time counting lags playback by up to a
        // second.
        startTiming();
    }

    @Override
    public void stop() {
        mPlayer.stopPlayback();
        stopTiming();

    }

    @Override
    @Deprecated
    public void prepare() {
        //自动准备，此方法无用
    }

    @Override
    @Deprecated
    public void prepareAsync() {
        //自动准备，此方法无用
    }

    @Override
    public void pause() {
        mPlayer.pause();
        stopTiming();
    }


    private void startTiming() {
        // Clearing pending messages first matters because every MSG_COUNT_START reschedules
        // itself. Two live chains would add 2000 ms per real second.
        mTimingHandler.removeCallbacksAndMessages(null);
        mTimingHandler.sendEmptyMessageDelayed(MSG_COUNT_START, 1000);
    }

    private void stopTiming() {
        mTimingHandler.removeCallbacksAndMessages(null);
        // The queue is cleared before posting STOP, so a pending tick cannot fire after the stop
        // report.
        mTimingHandler.sendEmptyMessage(MSG_COUNT_STOP);
    }

    @Override
    public void seekTo(long l) {
        mPlayer.seekTo(l);
    }

    @Override
    public void reset() {
        // Unlike stop, reset clears the ticker without posting MSG_COUNT_STOP, so the time
        // listener receives no onTimeUpdateStop before the time goes back to 0.
        mPlayer.stopPlayback();
        if (mMediaController != null) {
            mMediaController.reset();
        }
        mTimingHandler.removeCallbacksAndMessages(null);
        mCurPlayingTime = 0;

    }

    @Override
    public void release() {
        // Same teardown as reset but without resetting the media controller; the view stays
        // referenced and no stop report is sent.
        if (mPlayer != null) {
            mTimingHandler.removeCallbacksAndMessages(null);
            mPlayer.stopPlayback();
            mCurPlayingTime = 0;
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void setDisplayOrientation(int degree) {
        mPlayer.setDisplayOrientation(degree);
    }

    @Override
    public void setDisplayAspectRatio(int ratio) {
        mCurrentRatio = ratio;
        mPlayer.setDisplayAspectRatio(ratio);
    }

    @Override
    public int getDisplayAspectRatio() {
        return mCurrentRatio;
    }

    @Override
    public void setBufferingView(View bufferView) {
        mPlayer.setBufferingIndicator(bufferView);
    }

    @Override
    public void setCoverView(View coverView) {
        mPlayer.setCoverView(coverView);
    }

    @Override
    public View getPlayerLayout() {
        return mPlayer;
    }

    @Override
    public void setPath(String s) {
        if (mPlayer != null) {
            mPlayer.setVideoPath(s);
        }
    }

    @Override
    public void setPlayerType(int type) {
        if (mVideoType != type) {
            mVideoType = type;
        }
    }

    @Override
    public int getPlayerType() {
        return mVideoType;
    }

    @Override
    public long getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getLastPlayingPosition() {
        // Returns the value sampled at the last tick, which can be up to one second older than
        // getCurrentPosition.
        return mCurPlayingTime;
    }

    @Override
    public int getBufferPercentage() {
        return mPlayer.getBufferPercentage();
    }

    @Override
    public void setDecodeType(int type) {
        // Values other than the three known constants are ignored and the previous decode type is
        // kept.
        switch (type) {
            case MEDIA_CODEC_SW_DECODE:
                mDecodeType = MEDIA_CODEC_SW_DECODE;
                break;
            case MEDIA_CODEC_HW_DECODE:
                mDecodeType = MEDIA_CODEC_HW_DECODE;
                break;
            case MEDIA_CODEC_AUTO:
                mDecodeType = MEDIA_CODEC_AUTO;
                break;
        }
    }

    @Override
    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
        // A null controller throws here when onMediaControllerSet is called, after the field has
        // already been overwritten.
        mMediaController.onMediaControllerSet(this);
    }

    @Override
    public IMediaController getMediaController() {
        if (mMediaController == null) {
            // Fails loudly with a hint instead of returning null, so callers never have to handle
            // a missing controller.
            throw new NullPointerException("getMediaController() got null , have u invoked 'setMediaController(IMediaController)' ?");
        }
        return mMediaController;
    }

    /**
     * 获取对应PlayerImpl的播放器状态
     */
    @Override
    public PlayerState getPlayerState() {
        return PlayerStateUtil.parse(mPlayer.getPlayerState());
    }

    /**
     * 手动设置播放准备监听者
     */
    @Override
    public void setOnPrepareListener(PlayerCallback.OnPrepareListener listener) {
        mPlayerOnPrepareListener = listener;
        if (mPlayer != null) {
            // Both prepare setters install the same combined callback, which reads both fields
            // when preparation happens. Whichever setter runs last, the controller listener fires
            // first and the player listener second.
            mPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(PLMediaPlayer plMediaPlayer, int i) {
                    if (mControllerOnPrepareListener != null) {
                        mControllerOnPrepareListener.onPrepared(PiliVideoPlayer.this);
                    }
                    if (mPlayerOnPrepareListener != null) {
                        mPlayerOnPrepareListener.onPrepared(PiliVideoPlayer.this);
                    }
                }
            });
        }
    }

    /**
     * MediaController设置的监听器
     */
    @Override
    public void setControllerOnPrepareListener(PlayerCallback.OnPrepareListener listener) {
        mControllerOnPrepareListener = listener;
        if (mPlayer != null) {
            // Reinstalling here is what lets the controller listener be added after, or instead
            // of, the player listener.
            mPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(PLMediaPlayer plMediaPlayer, int i) {
                    if (mControllerOnPrepareListener != null) {
                        mControllerOnPrepareListener.onPrepared(PiliVideoPlayer.this);
                    }
                    if (mPlayerOnPrepareListener != null) {
                        mPlayerOnPrepareListener.onPrepared(PiliVideoPlayer.this);
                    }
                }
            });
        }
    }

    /**
     * 手动设置错误监听者
     */

    @Override
    public void setOnErrorListener(final PlayerCallback.OnErrorListener listener) {
        if (mPlayer != null) {
            mPlayer.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
                    Log.e(TAG, "onError code: " + i);
                    // listener must be non-null. Only when it reports the error as handled does
                    // timing stop; the result is passed back to the native player.
                    boolean res = listener.onError(PiliVideoPlayer.this, i);
                    if (res) {
                        stopTiming();
                    }
                    return res;
                }
            });
        }
    }

    /**
     * 手动设置完成监听
     */
    @Override
    public void setOnCompleteListener(final PlayerCallback.OnCompleteListener listener) {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(PLMediaPlayer plMediaPlayer) {
                    Log.i(TAG, "onCompletion");
                    // Ticks are cancelled before onComplete runs, but onTimeUpdateStop is
                    // delivered later through the handler queue.
                    stopTiming();
                    listener.onComplete(PiliVideoPlayer.this);
                }
            });
        }
    }

    /**
     * 手动设置Info监听者，直播时按渲染开始、缓冲开始与结束启停计时
     */
    @Override
    public void setOnInfoListener(final PlayerCallback.OnInfoListener listener) {
        if (mPlayer != null) {
            mPlayer.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int i1) {
                    listener.onInfo(PiliVideoPlayer.this, i, i1);
                    // For live streams only, rendering start and buffering end resume ticking and
                    // buffering start pauses it, so stalls are not counted. Other types rely on
                    // start and pause. Every info event is reported as consumed.
                    if (getPlayerType() == LIVING) {
                        if (i == PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || i == PLMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            startTiming();
                        }
                        if (i == PLMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            stopTiming();
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 手动设置缓冲监听器，返回当前缓冲百分比
     */
    @Override
    public void setOnBufferingUpdateListener(final PlayerCallback.OnBufferingUpdateListener listener) {
        if (mPlayer != null) {
            mPlayer.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int i) {
                    // The percentage comes straight from the native player and is not stored here.
                    listener.onBufferingUpdate(PiliVideoPlayer.this, i);
                    Log.i(TAG, "onBufferingUpdate i = " + i);
                }
            });
        }
    }

    /**
     * 手动设置Seek完成监听器
     */
    @Override
    public void setOnSeekCompleteListener(final PlayerCallback.OnSeekCompleteListener listener) {
        if (mPlayer != null) {
            mPlayer.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                    listener.onSeekComplete(PiliVideoPlayer.this);
                    Log.i(TAG, "onSeekComplete");
                }
            });
        }
    }



    /**
     * 设置进度时间监听器
     * 回调方法 {@link PlayerCallback.TimeUpdateListener#onTimeUpdating(long)} 定时执行
     * 回调方法{@link PlayerCallback.TimeUpdateListener#onTimeUpdateStop(long)} 在计时停止时回调，如播放完毕、暂停、停止
     */
    @Override
    public void setTimeUpdateListener(PlayerCallback.TimeUpdateListener listener) {
        // The listener is read on every tick and stop message, so replacing it takes effect at the
        // next message.
        mTimeUpdateListener = listener;
    }

    /**
     * Message codes for TimingHandler; START ticks are self-rescheduling and STOP is a one-shot
     * report.
     */
    private final static int MSG_COUNT_START = 1;
    private final static int MSG_COUNT_STOP = 2;

    private static class TimingHandler extends Handler {
        /**
         * Held weakly so delayed messages do not keep the player alive; messages for a collected
         * player are dropped.
         */
        private WeakReference<PiliVideoPlayer> mVideoRefer;

        TimingHandler(PiliVideoPlayer videoPlayer) {
            mVideoRefer = new WeakReference<>(videoPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mVideoRefer == null) return;
            PiliVideoPlayer player = mVideoRefer.get();
            if (player == null) return;
            switch (msg.what) {
                case MSG_COUNT_START:
                    if (player.mPlayer != null) {
                        // The next tick is scheduled even when not playing, so the chain survives
                        // short pauses such as buffering and resumes counting without a new start.
                        // For example, a live stream playing for five ticks reaches 5000 ms.
                        sendEmptyMessageDelayed(MSG_COUNT_START, 1000);
                        if (player.isPlaying()) {

                            if (player.getPlayerType() == REPLAY) {
                                // Replay uses the real position so seeks show up; live time is
                                // counted tick by tick because a stream position does not reflect
                                // watched time.
                                player.mCurPlayingTime = player.mPlayer.getCurrentPosition();
                            } else {
                                player.mCurPlayingTime += 1000;
                            }

                            if (player.mPlayer.isPlaying()) {
                                if (player.mTimeUpdateListener != null)
                                    player.mTimeUpdateListener.onTimeUpdating(player.mCurPlayingTime);
                            }
                        }
                        // The duration is only queried for REPLAY; other types log the word LIVING
                        // instead.
                        Log.i(TAG, " TIMING : current is " + player.mCurPlayingTime + " ms   ,duration is "
                                + (player.getPlayerType() == REPLAY ? player.mPlayer.getDuration() : " LIVING"));
                    }
                    break;
                case MSG_COUNT_STOP:
                    // STOP does not reschedule, so the tick chain ends here after reporting the
                    // last counted time.
                    Log.e(TAG, " TIMING : STOP ! current is " + player.mCurPlayingTime + " ms  ,duration is "
                            + (player.getPlayerType() == REPLAY ? player.mPlayer.getDuration() : " LIVING"));
                    if (player.mTimeUpdateListener != null)
                        player.mTimeUpdateListener.onTimeUpdateStop(player.mCurPlayingTime);

                    break;
            }
        }
    }

    @Override
    public int getMediaType() {
        // A fixed media type for this implementation, independent of the player type or decode
        // settings.
        return 1;
    }

}
