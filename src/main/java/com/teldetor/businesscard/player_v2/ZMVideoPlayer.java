/*
 * A FrameLayout that hosts a PiliVideoPlayer's layout and exposes it through IZMMediaPlayer and
 * PlayerWrapper. Each constructor creates the inner player, passing this view, then build
 * initialises it and adds its layout as a child; reset repeats that build after clearing the
 * children. Playback, configuration and listener calls forward to the inner player, mostly behind
 * null guards. setPlayerLayoutParams sizes the child layout from the video's dimensions and a show
 * type, and the MediaBean given to setMediaBeanAndPath is kept for getPlaying.
 */
package com.teldetor.businesscard.player_v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.consts.PlayerState;
import com.teldetor.businesscard.player_v2.listener.PlayerWrapper;
import com.teldetor.businesscard.player_v2.player.IMediaController;
import com.teldetor.businesscard.player_v2.player.IMediaPlayer;
import com.teldetor.businesscard.player_v2.player.IVideoPlayer;
import com.teldetor.businesscard.player_v2.player.playerimpl.PiliVideoPlayer;

import java.io.IOException;

/**
 * 视频播放器
 */
public class ZMVideoPlayer extends FrameLayout implements IZMMediaPlayer,PlayerWrapper {

  /**
   * Created in the three-argument constructor, which the other two constructors delegate to, so it
   * is set for every instance.
   */
  private IVideoPlayer mVideoPlayer;
  private boolean mDestroyed = true;
  /**
   * Holds whatever setMediaBeanAndPath last received, including null or a bean without a usable
   * URL.
   */
  private MediaBean mPlayingMediaBean;

  public ZMVideoPlayer(Context context) {
    this(context, null);
  }

  public ZMVideoPlayer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * An IOException from build is printed and not rethrown, so the view is still constructed and
   * the inner layout may not have been added.
   */
  public ZMVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    mVideoPlayer = new PiliVideoPlayer(context,this);

    try {
      build();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Adds the inner player's layout as a child after init; reset calls removeAllViews first so the
   * layout is not added twice.
   */
  private ZMVideoPlayer build() throws IOException {

    mVideoPlayer.init();

    addView(mVideoPlayer.getPlayerLayout());

    return this;
  }

  /**
   * Fits the inner layout into a target box chosen by showType and orientation, scaling by the
   * smaller of the two axis ratios. Example on a 1080x1920 screen: a 1280x720 landscape video with
   * showType 2 gets a 1920x1080 box, both scales are 1.5, and the result is a centred 1920x1080
   * layout.
   */
  public void setPlayerLayoutParams(int showType, String path) {
    double videoWidth, videoHeight;


    // An empty path has no size to read, so the screen width and the 16:9 height stand in for the
    // video size.
    if (StringUtil.isNotEmpty(path)) {
      double[] resolution = StreamingUtils.getVideoSize(path);
      videoWidth = resolution[0];
      videoHeight = resolution[1];
    } else {
      videoWidth = Mobile.SCREEN_WIDTH;
      videoHeight = Mobile.HEIGHT_16_9;
    }

    double standardWidth = 0, standardHeight = 0;
    // Only landscape showType 2 or 3 and portrait showType 1 or 3 set a box; any other combination
    // leaves it at 0, so the content size is 0 and the layout params stay unchanged.
    if (StreamingUtils.parseVideoSize(path)) {//横屏视频
      switch (showType) {
        case 2://全屏，按屏幕高度缩放
          standardHeight = Mobile.SCREEN_WIDTH;
          standardWidth = Mobile.SCREEN_HEIGHT;
          break;
        case 3://按屏幕宽度缩放
          standardWidth = Mobile.SCREEN_WIDTH;
          standardHeight = Mobile.HEIGHT_16_9;
          break;
      }
    } else {
      if (showType == 1) {
        standardWidth = Mobile.SCREEN_WIDTH;
        standardHeight = Mobile.SCREEN_HEIGHT;
      } else if (showType == 3) {
        standardWidth = Mobile.SCREEN_WIDTH;
        standardHeight = Mobile.HEIGHT_16_9;
      }
    }

    double horizontalScale = standardWidth / videoWidth;
    double verticalScale = standardHeight / videoHeight;
    double standardScale = horizontalScale > verticalScale ? verticalScale : horizontalScale;
    double contentWidth = videoWidth * standardScale;
    double contentHeight = standardScale * videoHeight;
    // Also skips the update when the video size is 0, since the division then yields infinite or
    // NaN values that fail the > 0 check.
    if (contentWidth > 0 && contentHeight > 0) {
      // Example on a 1080x1920 screen: a 720x1280 video gives horizontalScale 1.5 and height 1920,
      // which is centred; a 720x1600 video gives height 2400, which exceeds the screen and is
      // pinned to the top.
      if (!StreamingUtils.parseVideoSize(path) && showType == 1) {
        //全屏竖屏，按宽度缩放视频
        double videoRealHeight = videoHeight * horizontalScale;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Mobile.SCREEN_WIDTH, (int) videoRealHeight);
        if (videoRealHeight > Mobile.SCREEN_HEIGHT) {
          //如果视频长宽比比较特别，比屏幕比例还夸张，则会自动横向放置和裁剪
          params.gravity = Gravity.TOP;
        } else {
          params.gravity = Gravity.CENTER;
        }
        mVideoPlayer.getPlayerLayout().setLayoutParams(params);
      } else {//全屏横屏，按高度缩放视频
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) contentWidth, (int) contentHeight);
        params.gravity = Gravity.CENTER;
        mVideoPlayer.getPlayerLayout().setLayoutParams(params);
      }
    }
  }

  /**
   * Returns the MediaBean stored by setMediaBeanAndPath, or null before the first call.
   */
  @Override
  public MediaBean getPlaying() {
    return mPlayingMediaBean;
  }

  @Override
  public ZMVideoPlayer setDisplayAspectRatio(final int aspectRatio) {
    mVideoPlayer.setDisplayAspectRatio(aspectRatio);
    return this;
  }

  public int getDisplayAspectRatio() {
    return mVideoPlayer.getDisplayAspectRatio();
  }

  public ZMVideoPlayer setBufferingView(final View view) {
    mVideoPlayer.setBufferingView(view);
    return this;
  }

  public ZMVideoPlayer setCoverView(final View view) {

    mVideoPlayer.setCoverView(view);
    return this;
  }

  /**
   * 得到实际的播放器
   */
  public IMediaPlayer getIMediaPlayer() {
    // Returns the same inner player as getActualMediaPlayer.
    return mVideoPlayer;
  }

  @Override
  public void setMediaController(final IMediaController mediaController) {
    if (mVideoPlayer != null) {
      mVideoPlayer.setMediaController(mediaController);
    }
  }

  /**
   * Unlike the other guarded methods, this one throws when the inner player is missing instead of
   * returning a default.
   */
  @Override
  public IMediaController getMediaController() {
    if (mVideoPlayer != null) {
      return mVideoPlayer.getMediaController();
    } else {
      throw new NullPointerException("mVideoPlayer is null");
    }

  }

  @Override
  @Deprecated
  public void prepare() {
    mVideoPlayer.prepare();
  }

  @Override
  @Deprecated
  public void prepareAsync() {
    mVideoPlayer.prepareAsync();
  }

  @Override
  public void start() {

    mVideoPlayer.start();
  }

  @Override
  public void stop() {
    mVideoPlayer.stop();
  }

  @Override
  public void pause() {
    mVideoPlayer.pause();
  }

  @Override
  public void seekTo(long msec) {
    mVideoPlayer.seekTo(msec);
  }

  /**
   * Resets the inner player, then removes and re-adds its layout through build; an IOException
   * from init propagates to the caller.
   */
  @Override
  public void reset() throws IOException {
    mVideoPlayer.reset();
    removeAllViews();
    build();
  }

  /**
   * Re-attaches the inner layout without re-running init, for example after the layout object has
   * been swapped or detached.
   */
  public void refreshLayout() {
    removeAllViews();
    addView(mVideoPlayer.getPlayerLayout());
  }

  @Override
  public void release() {
    mVideoPlayer.release();
  }

  @Override
  public void setPlaySpeed(int speed) {
    mVideoPlayer.setPlaySpeed(speed);
  }

  @Override
  public boolean isPlaying() {
    return mVideoPlayer.isPlaying();
  }

  /**
   * Reads the paused and buffering flags from the inner player's current PlayerState.
   */
  @Override
  public boolean isPaused() {
    return mVideoPlayer.getPlayerState().isPaused();
  }

  @Override
  public boolean isBuffering() {
    return mVideoPlayer.getPlayerState().isBuffering();
  }

  @Override
  public PlayerState getPlayerState() {
    return mVideoPlayer.getPlayerState();
  }

  @Override
  public ZMVideoPlayer setPlayerType(int playerType) {
    mVideoPlayer.setPlayerType(playerType);
    return this;
  }

  /**
   * 获取视频时长
   */
  @Override
  public long getDuration() {
    // Same gate as the audio player: only player type 0 reports a duration, and every other type
    // or a null inner player gives 0.
    if (mVideoPlayer != null) {
      // 只有播放器类型为0时才能取到时长
      if (mVideoPlayer.getPlayerType() == 0) {
        return mVideoPlayer.getDuration();
      }
    }

    return 0;
  }

  /**
   * 获取当前的播放位置，可能为0
   */
  @Override
  @Deprecated
  public long getCurrentPosition() {

    if (mVideoPlayer != null) {

      return mVideoPlayer.getCurrentPosition();
    }

    return 0;
  }

  @Override
  public long getLastPlayingPosition() {
    // Returns 0 when the inner player is null, so callers cannot tell that case apart from a real
    // position of 0.
    return mVideoPlayer != null ? mVideoPlayer.getLastPlayingPosition() : 0;
  }

  /**
   * 方向
   */
  @Override
  public ZMVideoPlayer setDisplayOrientation(int orientation) {
    mVideoPlayer.setDisplayOrientation(orientation);
    return this;
  }

  @Override
  public ZMVideoPlayer setDecodeType(int decodeType) {
    mVideoPlayer.setDecodeType(decodeType);

    return this;
  }

  @Override
  public ZMVideoPlayer setPath(String path) throws IOException {
    mVideoPlayer.setPath(path);

    return this;
  }

  @Override
  public void setVolume(float leftVolume, float rightVolume) {
    if (mVideoPlayer != null) {
      mVideoPlayer.setVolume(leftVolume, rightVolume);
    }
  }

  @Override
  public void setMediaBeanAndPath(MediaBean mediaBean) throws IOException {
    // The bean is stored even when it carries no URL; the inner path changes only when
    // liveBean.url is not blank, and otherwise the previous path stays in place.
    mPlayingMediaBean = mediaBean;
    if (mediaBean!=null && mediaBean.liveBean!=null && StringUtil.isNotBlank(mediaBean.liveBean.url)){
      mVideoPlayer.setPath(mediaBean.liveBean.url);
    }
  }

  @Override
  public ZMVideoPlayer setOnPrepareListener(final PlayerCallback.OnPrepareListener onPrepareListener) {
    if (mVideoPlayer != null) {
      mVideoPlayer.setOnPrepareListener(onPrepareListener);
    }
    return this;
  }

  /**
   * Unlike the audio player, this also calls addOnCompleteListener with null; pause, start and
   * buffering-update listeners are not touched.
   */
  @Override
  public void clearAllPlayerCallbacks() {
    setOnInfoListener(null);
    setTimeUpdateListener(null);
    addOnCompleteListener(null);
    setOnErrorListener(null);
    setOnPrepareListener(null);
    setOnSeekCompleteListener(null);
  }

  @Override
  public ZMVideoPlayer setOnErrorListener(final PlayerCallback.OnErrorListener onErrorListener) {
    if (mVideoPlayer != null) {
      mVideoPlayer.setOnErrorListener(onErrorListener);
    }
    return this;
  }

  @Override
  public ZMVideoPlayer addOnCompleteListener(final PlayerCallback.OnCompleteListener onCompleteListener) {
    if (mVideoPlayer != null) {
      mVideoPlayer.addOnCompleteListener(onCompleteListener);
    }
    return this;
  }

  @Override
  public void removeOnCompleteListener(PlayerCallback.OnCompleteListener onCompleteListener) {
    if (mVideoPlayer != null) {
      mVideoPlayer.removeOnCompleteListener(onCompleteListener);
    }
  }

  @Override
  public ZMVideoPlayer setOnInfoListener(final PlayerCallback.OnInfoListener onInfoListener) {
    if (mVideoPlayer != null) {
      mVideoPlayer.setOnInfoListener(onInfoListener);
    }
    return this;
  }

  @Override
  public ZMVideoPlayer setOnBufferingUpdateListener(final PlayerCallback.OnBufferingUpdateListener onBufferingUpdateListener) {
    if (mVideoPlayer != null) {
      mVideoPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }
    return this;
  }

  @Override
  public ZMVideoPlayer setOnSeekCompleteListener(final PlayerCallback.OnSeekCompleteListener onSeekCompleteListener) {
    if (mVideoPlayer != null) {
      mVideoPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
    }
    return this;
  }

  @Override
  public ZMVideoPlayer setTimeUpdateListener(PlayerCallback.TimeUpdateListener listener) {
    // No null guard here or in the pause and start listener methods below, unlike the other
    // listener setters.
    mVideoPlayer.setTimeUpdateListener(listener);
    return this;
  }

  @Override
  public IZMMediaPlayer addOnPauseListener(final PlayerCallback.OnPauseListener onPauseListener) {
    mVideoPlayer.addOnPauseListener(onPauseListener);
    return this;
  }

  @Override
  public void removeOnPauseListener(PlayerCallback.OnPauseListener onPauseListener) {
    mVideoPlayer.removeOnPauseListener(onPauseListener);
  }

  @Override
  public void removeAllOnPauseListener() {
    mVideoPlayer.removeAllOnPauseListener();
  }

  @Override
  public IZMMediaPlayer addOnStartListener(final PlayerCallback.OnStartListener onStartListener) {
    mVideoPlayer.addOnStartListener(onStartListener);
    return this;
  }

  @Override
  public void removeOnStartListener(PlayerCallback.OnStartListener onStartListener) {
    mVideoPlayer.removeOnStartListener(onStartListener);
  }

  @Override
  public void removeAllOnStartListener() {
    mVideoPlayer.removeAllOnStartListener();
  }

  @Override
  public IMediaPlayer getActualMediaPlayer() {
    return mVideoPlayer;
  }

  @Override
  public int getPlayingType() {
    // 1 marks video; ZMAudioPlayer returns 2.
    return 1;
  }

  @Override
  public void notifyMediaBeanChanged(MediaBean mediaBean) {

  }

  @Override
  public void unBindMediaController() {

  }
}
