/*
 * Video playback fragment built on the shared player base. After the activity is created, it hands
 * the bound ZMVideoPlayer to the base as its wrapper, applies the live screen model and shows or
 * hides the stop-live button. The lifecycle callbacks keep playback in step with visibility:
 * onPause records whether video was playing, plus its position for non-live media, and onResume
 * restarts and seeks back. Hiding and showing the fragment is routed to the same pair. Trial
 * viewing is enforced in onTimeUpdating, which pauses once the position reaches the remaining
 * trial time.
 */
package com.teldetor.businesscard.player_v2.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.player_v2.IVideoPlayerFragment;
import com.teldetor.businesscard.player_v2.ZMVideoPlayer;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.player.IMediaPlayer;
import com.teldetor.mobilecard.R;

public abstract class ZMVideoPlayerFragment extends BasePlayerFragmentImpl implements
    IVideoPlayerFragment {
  @BindView(R.id.video_player)
  ZMVideoPlayer mVideoPlayer;
  @BindView(R.id.streaming_stop)
  Button mBtnStopLive;

  /**
   * Can be set before the view exists; onActivityCreated applies it at that point.
   */
  private boolean mStopLiveBtnEnable;   //是否显示结束按钮
  private boolean mIsPlayingOnPause;
  private boolean mIsVideoStarted; //视频是否已经开始
  /**
   * Only saved for non-live playback, since live streams are not seeked back.
   */
  private long mLastPosition;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mBtnStopLive.setVisibility(mStopLiveBtnEnable ? View.VISIBLE : View.GONE);

    setPlayerWrapper(mVideoPlayer);
    configPlayer();

    if (mMediaBean != null && mMediaBean.liveBean != null) {
      // Only reached with a live bean. setPlayerScreenModel reads mMediaBean.liveBean without a
      // check, so any other caller needs a non-null live bean as well.
      setPlayerScreenModel(mMediaBean.liveBean.getVideoScreenModel());
    }

    initBaseViewByData();
  }

  @Override
  public void setPlayerScreenModel(int model) {
    if (mVideoPlayer != null) {
      mVideoPlayer.setPlayerLayoutParams(model, mMediaBean.liveBean.getVideoSize());
    }
    super.setPlayerScreenModel(model);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_zm_video_player;
  }

  @Override
  public int getRTCPlayerType() {
    return 1024;
  }

  @Override
  @OnClick(R.id.streaming_stop)
  public void onClick(View v) {
    super.onClick(v);
    // The click is forwarded only when a listener is registered and the button is enabled.
    if (v.getId() == R.id.streaming_stop && mOnPlayerBtnClickListener != null
        && mStopLiveBtnEnable) {
      mOnPlayerBtnClickListener.onStopLiveClicked();
    }
  }

  @Override
  public void setStopLiveBtnEnable(boolean enable) {
    this.mStopLiveBtnEnable = enable;
    // Before the activity is created the button may not be bound yet, so only the flag is stored
    // here.
    if (mIsActivityCreated) {
      mBtnStopLive.setVisibility(mStopLiveBtnEnable ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  protected int getPlayingType() {
    return 0;
  }

  @Override
  protected View getGestureView() {
    return mVideoPlayer;
  }

  @Override
  protected boolean closeKeyBorde() {
    return false;
  }

  @Override
  protected void onTimeUpdating(long currentTimePosition) {
    // Example: with mTrialLeftTime at 30000, an update at 30010 pauses playback and shows the
    // no-auth view. For live content, updateTrailLeftDB(true) is also called.
    if (mIsInTrial && currentTimePosition >= mTrialLeftTime) {
      mVideoPlayer.pause();
      showNoPlayAuth();
      if (mCurrentIsLiving) {
        updateTrailLeftDB(true);
      }
    }
  }

  @Override
  public void setMediaBean(MediaBean bean, boolean userJuri) {
    super.setMediaBean(bean, userJuri);
    // A new media bean resets the resume state, so onResume neither restarts the previous item nor
    // skips the layout refresh for the new one.
    mIsPlayingOnPause = false;
    mIsVideoStarted = false;
  }

  @Override
  public void onPlaying(IMediaPlayer player) {
    super.onPlaying(player);
    mIsVideoStarted = true;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Hiding is handled like a pause, so the same save-and-resume path covers fragment switching.
    if (hidden) onPause();
    else onResume();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Keeps the screen awake while the fragment is visible; onPause clears the flag.
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (mIsPlayingOnPause) {
      mVideoPlayer.start();
      showOnPlaying();
      if (!mCurrentIsLiving) {
        // The seek comes after start; for live streams there is no position to restore.
        mVideoPlayer.seekTo(mLastPosition);
      }
    } else { //不是播放中
      if (!mIsVideoStarted) {   //如果非播视频，非暂停状态，说明是开始播放（resume可能会被多次调用），刷新视频UI
        mVideoPlayer.refreshLayout();
      }
    }
  }

  @Override
  protected void showInit() {
    super.showInit();
    ViewUtil.show(new View[]{mImageLivePic});
  }

  @Override
  protected void showOnCompleteActual() {
    super.showOnCompleteActual();
    ViewUtil.show(new View[]{mImageLivePic});
  }

  @Override
  public void onPause() {
    super.onPause();
    // Read before pausing, so it reflects the state at the moment the fragment leaves the screen.
    mIsPlayingOnPause = mVideoPlayer.isPlaying();
    if (mIsPlayingOnPause) {
      if (!mCurrentIsLiving) {
        mLastPosition = mVideoPlayer.getLastPlayingPosition();
      }
      pausePlayer();
    }
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stopping playback and clearing the callbacks keeps the player from calling back into a
    // destroyed fragment.
    mVideoPlayer.stop();
    mVideoPlayer.clearAllPlayerCallbacks();
  }
}
