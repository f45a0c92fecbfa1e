/*
 * Wraps a PLVideoTextureView from the Pili player SDK behind IVideoPlayer, forwarding playback
 * calls to the view and turning its SDK callbacks into PlayerCallback events that carry this
 * player. The constructor inflates the view, and init() then applies connection and decode
 * options, so setDecodeType must run before init. A TimingHandler ticks every second between start
 * and pause, stop, completion, a handled error, or for type 1 certain info events. Each tick
 * updates mCurPlayingTime and reports it to the single TimeUpdateListener. Start, pause and
 * complete listeners are kept in lists, while the prepare listeners for the player and the
 * controller share one SDK callback.
 */
package com.teldetor.businesscard.player_v2.player.playerimpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.util.Log;
import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.consts.PlayerState;
import com.teldetor.businesscard.player_v2.player.IMediaController;
import com.teldetor.businesscard.player_v2.player.IVideoPlayer;
import com.teldetor.businesscard.player_v2.utils.PlayerStateUtil;
import com.teldetor.mobilecard.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PiliVideoPlayer implements IVideoPlayer {
  private static String TAG = "PiliVideoPlayerTAG";

  private IMediaController mMediaController;
  private AVOptions mAvOptions;
  /**
   * Both prepare listeners are read when the SDK fires, not when they are registered, so each
   * setter can install the same callback without dropping the other listener.
   */
  private PlayerCallback.OnPrepareListener mControllerOnPrepareListener,mPlayerOnPrepareListener;
  private PLVideoTextureView mPlayer;
  /**
   * Set through setPlayerType. Type 0 makes ticks poll the SDK position; any other value makes
   * ticks add 1000 ms per tick, and only type 1 also lets info events start and stop timing.
   */
  private int mVideoType;
  /**
   * Read only in buildOptions, so a change takes effect at the next init().
   */
  private int mDecodeType;
  /**
   * Cached because getDisplayAspectRatio returns this value instead of asking the view.
   */
  private int mCurrentRatio;
  private PlayerCallback.TimeUpdateListener mTimeUpdateListener;
  /**
   * Milliseconds last reached by the timer; reset to 0 only by reset() and release().
   */
  private long mCurPlayingTime = 0;
  /**
   * Created with the no-argument Handler constructor, so it uses the looper of the thread that
   * builds this player.
   */
  private TimingHandler mTimingHandler = new TimingHandler(this);
  /**
   * Lists allow duplicates and null entries; nulls are skipped when dispatching.
   */
  private List<PlayerCallback.OnCompleteListener> mOnCompleteListeners;
  private List<PlayerCallback.OnPauseListener> mOnPauseListeners;
  private List<PlayerCallback.OnStartListener> mOnStartListeners;

  private static final int MSG_COUNT_START = 1;
  private static final int MSG_COUNT_STOP = 2;

  /**
   * Holds the player weakly so queued delayed ticks do not keep a discarded player alive.
   */
  private static class TimingHandler extends Handler {

    private WeakReference<PiliVideoPlayer> mVideoRefer;

    TimingHandler(PiliVideoPlayer referent) {
      mVideoRefer = new WeakReference<>(referent);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (mVideoRefer == null) return;
      PiliVideoPlayer referent = mVideoRefer.get();
      if (referent == null) return;
      switch (msg.what) {
        case MSG_COUNT_START:
          if (referent.mPlayer == null) {
            return;
          }
          // Re-posts itself before doing any work, so ticks keep coming once per second even while
          // not playing, until stopTiming, reset or release clears the queue.
          sendEmptyMessageDelayed(MSG_COUNT_START, 1000);
          if (referent.isPlaying()) {
            // Type 0 mirrors the real position, so a seekTo(60000) shows up on the next tick.
            // Other types only count: three playing ticks give 3000 ms whatever the stream
            // position is.
            if (referent.getPlayerType() == 0) {
              referent.mCurPlayingTime = referent.mPlayer.getCurrentPosition();
            } else {
              referent.mCurPlayingTime += 1000;
            }
            if (referent.mPlayer.isPlaying() && referent.mTimeUpdateListener != null) {
              referent.mTimeUpdateListener.onTimeUpdating(referent.mCurPlayingTime);
            }
          }
          // Logs on every tick, including ticks where nothing is counted.
          Log.i(TAG,
                  " TIMING : current is " + referent.mCurPlayingTime + " ms   ," + "duration is "
                          + (referent.getPlayerType() == 0 ? (referent.mPlayer.getDuration())
                          : " LIVING"));
          break;
        // Sent once by stopTiming after the queue is cleared, so onTimeUpdateStop receives the
        // last counted time.
        case MSG_COUNT_STOP:
          Log.e(TAG,
                  " TIMING : STOP ! current is " + referent.mCurPlayingTime + " ms  ," + "duration is "
                          + (referent.getPlayerType() == 0 ? (referent.mPlayer.getDuration())
                          : " LIVING"));
          if (null != referent.mTimeUpdateListener) {
            referent.mTimeUpdateListener.onTimeUpdateStop(referent.mCurPlayingTime);
          }
          break;
        default:
      }
    }
  }

  /**
   * Inflates without attaching to root, so the caller must add getPlayerLayout() to a view
   * hierarchy itself.
   */
  public PiliVideoPlayer(Context context, ViewGroup root) {
    mOnCompleteListeners = new ArrayList<>(5);
    mOnPauseListeners = new ArrayList<>(5);
    mOnStartListeners = new ArrayList<>(5);
    mPlayer =
            (PLVideoTextureView) LayoutInflater.from(context).inflate(R.layout.plvideo_texture_view, root, false);
  }

  /*
   * 初始化，
   */
  @Override
  public void init(){
    buildOptions();
  }

  /**
   * Built fresh on each call, with a 10 s connect timeout and the current mDecodeType; if
   * setDecodeType was never called, the decode type is 0.
   */
  private void buildOptions() {
    mAvOptions = new AVOptions();
    //timeout 连接时的超时时间,避免 SDK 端的长时间等待. 单位：毫秒
    mAvOptions.setInteger("timeout", 10 * 1000);
    mAvOptions.setInteger("mediacodec", mDecodeType);
    mPlayer.setAVOptions(mAvOptions);
  }

  /*
   *设置播放速度
   */
  @Override
  public void setPlaySpeed(int speed){
    // The int speed is passed to the view unchanged.
    mPlayer.setPlaySpeed(speed);
  }

  /**
   * 开始播放
   */
  @Override
  public void start() {
    // Start listeners run before playback begins, and the first tick comes about 1 s after
    // mPlayer.start().
    for (PlayerCallback.OnStartListener listener : mOnStartListeners) {
      if (listener != null) {
        listener.onPlayStart(PiliVideoPlayer.this);
      }
    }
    startTiming();  //开始计时
    mPlayer.start();
  }

  @Override
  public void stop() {
    // Unlike reset, this keeps mCurPlayingTime, and it posts STOP so the time listener hears
    // onTimeUpdateStop.
    mPlayer.stopPlayback();
    stopTiming(); //结束计时
  }

  /*
   * 暂停播放
   */
  @Override
  public void pause() {
        // Pause listeners are called after the view has been paused.
        mPlayer.pause();
    for (PlayerCallback.OnPauseListener listener : mOnPauseListeners) {
      if (listener != null) {
        listener.onPlayerPause(PiliVideoPlayer.this);
      }
    }
    stopTiming(); //结束计时
  }

  private void startTiming() {
    // Clearing first stops a second start() from running two self-repeating tick chains. With two
    // chains, a type 1 player would count 2000 ms per second.
    mTimingHandler.removeCallbacksAndMessages(null);
    mTimingHandler.sendEmptyMessageDelayed(MSG_COUNT_START, 1000);
  }

  private void stopTiming() {
    // STOP is queued rather than run directly, so onTimeUpdateStop arrives later on the handler's
    // looper thread.
    mTimingHandler.removeCallbacksAndMessages(null);
    mTimingHandler.sendEmptyMessage(MSG_COUNT_STOP);
  }

  /*
   * 跳转到指定播放位置
   */
  @Override
  public void seekTo(long time) {
    // Leaves mCurPlayingTime untouched, so for types other than 0 the counted time does not follow
    // the seek.
    mPlayer.seekTo(time);
  }

  /*
   * 重置播放器
   */
  @Override
  public void reset() {
    // Drops queued ticks without posting STOP, so onTimeUpdateStop is not fired here, and the
    // counted time restarts at 0.
    mPlayer.stopPlayback();
    if (mMediaController != null) {
      mMediaController.reset();
    }
    mTimingHandler.removeCallbacksAndMessages(null);
    mCurPlayingTime = 0;
  }

  /*
   * 释放播放器
   */
  @Override
  public void release() {
    // Like reset it clears ticks silently and zeroes the time, but it leaves the controller and
    // all listener lists in place.
    if (mPlayer != null) {
      mTimingHandler.removeCallbacksAndMessages(null);
      mPlayer.stopPlayback();
      mCurPlayingTime = 0;
    }
  }

  /*
   * 判定是否正在播放
   */
  @Override
  public boolean isPlaying() {
    return mPlayer.isPlaying();
  }

  /**
   * the same as "PLVideoTextureView.setDisplayOrientation"
   */
  @Override
  public void setDisplayOrientation(int degree) {
    mPlayer.setDisplayOrientation(degree);
  }

  /*
   * 设置画面比例,需要复位时要参照mCurrentRatio
   */
  @Override
  public void setDisplayAspectRatio(int ratio) {
    mCurrentRatio = ratio;
    mPlayer.setDisplayAspectRatio(ratio);
  }

  @Override
  public int getDisplayAspectRatio() {
    return mCurrentRatio;
  }

  /*
   * 设置缓冲视图
   */
  @Override
  public void setBufferingView(View indicator) {
    mPlayer.setBufferingIndicator(indicator);
  }

  /*
   * 设置封面视图
   */
  @Override
  public void setCoverView(View avLoadingView) {
    mPlayer.setCoverView(avLoadingView);
  }

  /*
   * 拿到布局
   */
  @Override
  public View getPlayerLayout() {
    return mPlayer;
  }

  /*
   * 设置路径参数
   */
  @Override
  public void setPath(String path) {
    // Ignored when there is no view.
    if (mPlayer != null) {
      mPlayer.setVideoPath(path);
    }
  }

  /*
   * 设置音量
   */
  @Override
  public void setVolume(float leftVolume, float rightVolume) {
    if (mPlayer != null) {
      mPlayer.setVolume(leftVolume,rightVolume);
    }
  }

  /*
   * 设置播放器类型
   */
  @Override
  public void setPlayerType(int type) {
    // Accepts any int; only 0 and 1 have special meaning in the timing code.
    if (mVideoType != type) {
      mVideoType = type;
    }
  }

  /*
   * 获得播放器类型
   */
  @Override
  public int getPlayerType() {
    return mVideoType;
  }

  /*
   * 视频片的总时间,直播下无效
   */
  @Override
  public long getDuration() {
    // Returns 0 when there is no view.
    if (mPlayer != null) {
      return mPlayer.getDuration();
    } else {
      return 0;
    }
  }

  /*
   * 视频片的当前播放时间
   */
  @Override
  public long getCurrentPosition() {
    if (mPlayer != null) {
      return mPlayer.getCurrentPosition();
    } else {
      return 0;
    }
  }

  /*
   * 获取中途的时间，用作 播放后恢复播放时间的计时
   */
  @Override
  public long getLastPlayingPosition() {
    // Returns the timer's counted or polled time rather than asking the SDK, so it lags by up to
    // one tick and reads 0 after reset or release.
    return mCurPlayingTime;
  }

  /*
   * 缓冲百分比
   */
  @Override
  public int getBufferPercentage() {
    return mPlayer.getBufferPercentage();
  }

  /*
   * 解码方式
   */
  @Override
  public void setDecodeType(int type) {
    // Only 0, 1 and 2 are stored; any other value leaves the previous decode type in place.
    switch (type) {
      case 0:
        mDecodeType = 0;
        break;
      case 1:
        mDecodeType = 1;
        break;
      case 2:
        mDecodeType = 2;
        break;
    }
  }

  /*
   * 设置控制器
   */
  @Override
  public void setMediaController(IMediaController controller) {
    // The controller is told about this player at once; a null controller throws a
    // NullPointerException at this call.
    mMediaController = controller;
    mMediaController.onMediaControllerSet(this);
  }

  /*
   * 获得控制器
   */
  @Override
  public IMediaController getMediaController() {
    // Throws instead of returning null, so callers must set a controller first.
    if (mMediaController == null) {
      throw new NullPointerException( "getMediaController() got null , " + "have u invoked 'setMediaController(IMediaController)' ?");
    }
    return mMediaController;
  }

  @Override
  public PlayerState getPlayerState() {
    // Maps the SDK state to PlayerState through PlayerStateUtil.
    return PlayerStateUtil.parse(mPlayer.getPlayerState());
  }

  @Override
  public void setOnPrepareListener(PlayerCallback.OnPrepareListener listener) {
    // Installs a fresh SDK callback every time. The callback fires the controller listener first
    // and then the player listener, whichever setter ran last.
    mPlayerOnPrepareListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mp, int arg1) {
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

  @Override
  public void setControllerOnPrepareListener(PlayerCallback.OnPrepareListener listener) {
    mControllerOnPrepareListener = listener;
    if (mPlayer != null) {
      mPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mp, int arg1) {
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
   * Does nothing; nothing is prepared by this method.
   */
  @Override
  @Deprecated
  public void prepare() {

  }

  @Override
  @Deprecated
  public void prepareAsync() {

  }



  @Override
  public void setOnErrorListener(final PlayerCallback.OnErrorListener listener) {
    // Timing stops only when the listener returns true. With a null listener the error is reported
    // as unhandled and ticks continue.
    if (mPlayer != null) {
      mPlayer.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
        @Override public boolean onError(PLMediaPlayer mediaPlayer, int what) {
          Log.e(TAG, "onError code: " + what);
          boolean val = listener != null && listener.onError(PiliVideoPlayer.this, what);
          if (val) {
            stopTiming(); //结束计时
          }
          return val;
        }
      });
    }
  }

  @Override
  public void addOnCompleteListener(final PlayerCallback.OnCompleteListener listener) {
    // Each add re-registers the SDK completion callback. This is harmless because the callback
    // reads the list only when completion happens.
    mOnCompleteListeners.add(listener);
    if (mPlayer != null) {
      mPlayer.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
        @Override public void onCompletion(PLMediaPlayer plMediaPlayer) {
          Log.i(TAG, "onCompletion");
          stopTiming(); //结束计时
          // A copy is walked, so a complete listener may add or remove listeners from inside
          // onComplete.
          for (PlayerCallback.OnCompleteListener listener : new ArrayList<>(mOnCompleteListeners)) {
            if (listener != null) {
              listener.onComplete(PiliVideoPlayer.this);
            }
          }
        }
      });
    }
  }

  @Override
  public void removeOnCompleteListener(PlayerCallback.OnCompleteListener listener) {
    if (listener == null) {
      return;
    }
    // List.remove drops only the first matching entry, so a listener added twice is still called
    // once after one removal.
    mOnCompleteListeners.remove(listener);
  }

  @Override
  public void setOnInfoListener(final PlayerCallback.OnInfoListener listener) {
    if (mPlayer != null) {
      mPlayer.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int i1) {
          // 直播时按渲染开始/缓冲结束(3/702)开始计时，缓冲开始(701)停止计时
          if (getPlayerType() == 1) {
            if (what == 3
                    || what == 702) {
              startTiming();
            }
            if (what == 701) {
              stopTiming();  //停止计时
            }
          }

          if (listener != null) {
            listener.onInfo(PiliVideoPlayer.this, what, i1);
          }
          // Always tells the SDK the info event was handled, whether or not a listener is set.
          return true;
        }
      });
    }
  }

  @Override
  public void setOnBufferingUpdateListener(final PlayerCallback.OnBufferingUpdateListener listener) {
    if (mPlayer != null) {
      mPlayer.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int i) {
          // Logs every buffering update before forwarding it.
          Log.i(TAG, "onBufferingUpdate i = " + i);
          if (listener != null) {
            listener.onBufferingUpdate(PiliVideoPlayer.this, i);
          }
        }
      });
    }
  }

  @Override
  public void setOnSeekCompleteListener(final PlayerCallback.OnSeekCompleteListener listener) {
    if (mPlayer != null) {
      mPlayer.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
        @Override public void onSeekComplete(PLMediaPlayer mediaPlayer) {
          Log.i(TAG, "onSeekComplete");
          if (listener != null) {
            listener.onSeekComplete(PiliVideoPlayer.this);
          }
        }
      });
    }
  }

  @Override
  public void setTimeUpdateListener(
          PlayerCallback.TimeUpdateListener timeUpdateListener) {
    // Only one time listener is kept; setting another replaces it.
    mTimeUpdateListener = timeUpdateListener;
  }

  @Override
  public void addOnPauseListener(PlayerCallback.OnPauseListener listener) {
    // Adding the same listener twice makes it run twice per pause.
    mOnPauseListeners.add(listener);
  }

  @Override
  public void removeOnPauseListener(PlayerCallback.OnPauseListener listener) {
    if (listener == null) {
      return;
    }
    mOnPauseListeners.remove(listener);
  }

  @Override
  public void removeAllOnPauseListener() {
    mOnPauseListeners.clear();
  }

  @Override
  public void addOnStartListener(PlayerCallback.OnStartListener listener) {
    // Like the pause list, duplicates are kept, and a listener added twice fires twice on start.
    mOnStartListeners.add(listener);
  }

  @Override
  public void removeOnStartListener(PlayerCallback.OnStartListener listener) {
    if (listener == null) {
      return;
    }
    mOnStartListeners.remove(listener);
  }

  @Override
  public void removeAllOnStartListener() {
    mOnStartListeners.clear();
  }

  @Override
  public int getMediaType() {
    // A constant 1 for every instance of this player.
    return 1;
  }
}
