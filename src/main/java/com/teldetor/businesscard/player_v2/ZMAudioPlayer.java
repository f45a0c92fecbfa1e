/*
 * Adapts an audio-only inner player to the IZMMediaPlayer contract. The constructor creates a
 * PiliAudioPlayer and initialises it through build. After that, nearly every method forwards
 * directly to that inner instance, and setters return this for chaining. The wrapper itself adds
 * only a duration gate on player type, a fixed playing-type value and a bulk reset of the
 * single-slot callbacks.
 */
package com.teldetor.businesscard.player_v2;

import android.content.Context;

import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.consts.PlayerState;
import com.teldetor.businesscard.player_v2.player.IAudioPlayer;
import com.teldetor.businesscard.player_v2.player.IMediaController;
import com.teldetor.businesscard.player_v2.player.IMediaPlayer;
import com.teldetor.businesscard.player_v2.player.playerimpl.PiliAudioPlayer;

import java.io.IOException;

/**
 * 音频播放器
 */
public class ZMAudioPlayer implements IZMMediaPlayer {

  /**
   * Assigned once in the constructor and never replaced, so every forwarded call reaches the same
   * inner player.
   */
  private IAudioPlayer mAudioPlayer;

  public ZMAudioPlayer(Context context) {
    mAudioPlayer = new PiliAudioPlayer(context);

    // An IOException from init is printed and not rethrown, so construction still completes and
    // callers get an instance either way.
    try {
      build();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Runs the inner player's init; the constructor calls it right after creating the player, before
   * any other method can be used.
   */
  private IZMMediaPlayer build() throws IOException {
    mAudioPlayer.init();

    return this;
  }

  @Override
  @Deprecated
  public void prepare() {
    mAudioPlayer.prepare();
  }

  @Override
  public void prepareAsync() {
    mAudioPlayer.prepareAsync();
  }

  @Override
  public void start() {
    mAudioPlayer.start();
  }

  @Override
  public void pause() {
    mAudioPlayer.pause();
  }

  @Override
  public void stop() {
    mAudioPlayer.stop();
  }

  @Override
  public void seekTo(long msec) {
    mAudioPlayer.seekTo(msec);
  }

  @Override
  public void release() {
    mAudioPlayer.release();
  }

  @Override
  public void setPlaySpeed(int speed) {
    mAudioPlayer.setPlaySpeed(speed);
  }

  /**
   * Does not declare the IOException allowed by the interface, because the inner reset is called
   * directly with no rebuild afterwards.
   */
  @Override
  public void reset() {
    mAudioPlayer.reset();
  }

  @Override
  public boolean isPlaying() {
    return mAudioPlayer.isPlaying();
  }

  @Override
  public PlayerState getPlayerState() {
    return mAudioPlayer.getPlayerState();
  }

  @Override
  public IZMMediaPlayer setPlayerType(int playerType) {
    mAudioPlayer.setPlayerType(playerType);

    return this;
  }

  @Override
  public IZMMediaPlayer setDecodeType(int decodeType) {
    mAudioPlayer.setDecodeType(decodeType);

    return this;
  }

  @Override
  public IZMMediaPlayer setPath(String path) throws IOException {
    mAudioPlayer.setPath(path);

    return this;
  }

  @Override
  public void setVolume(float leftVolume, float rightVolume) {
    if (mAudioPlayer != null) {
      mAudioPlayer.setVolume(leftVolume, rightVolume);
    }
  }

  @Override
  public void setMediaController(final IMediaController mediaController) {
    mAudioPlayer.setMediaController(mediaController);
  }

  @Override
  public IMediaController getMediaController() {
    return mAudioPlayer.getMediaController();
  }

  @Override
  public long getCurrentPosition() {
    return mAudioPlayer.getCurrentPosition();
  }

  /**
   * Example: with player type 0 the inner duration is returned; with type 1, or any other value,
   * the result is 0, matching the interface's note that some player types do not support duration.
   */
  @Override
  public long getDuration() {
    if (mAudioPlayer != null) {
      // 只有播放器类型为0时才能取到时长
      if (mAudioPlayer.getPlayerType() == 0) {
        return mAudioPlayer.getDuration();
      }
    }

    return 0;
  }

  /**
   * Forwards to the inner player's unBindViewBeforePlayInBackground, which the interface uses to
   * detach the play button, seek bar and time display from playback updates.
   */
  @Override
  public void unBindMediaController() {
    if (mAudioPlayer != null) {
      mAudioPlayer.unBindViewBeforePlayInBackground();
    }
  }

  @Override
  public long getLastPlayingPosition() {
    return mAudioPlayer.getLastPlayingPosition();
  }

  @Override
  public IZMMediaPlayer setOnPrepareListener(final PlayerCallback.OnPrepareListener onPrepareListener) {
    mAudioPlayer.setOnPrepareListener(onPrepareListener);
    return this;
  }

  /**
   * Clears only the single-slot listeners; complete, pause, start and buffering-update listeners
   * stay registered and must be removed through their own methods.
   */
  @Override
  public void clearAllPlayerCallbacks() {
    setOnInfoListener(null);
    setTimeUpdateListener(null);
    setOnErrorListener(null);
    setOnPrepareListener(null);
    setOnSeekCompleteListener(null);
  }

  @Override
  public IZMMediaPlayer setOnErrorListener(final PlayerCallback.OnErrorListener onErrorListener) {
    mAudioPlayer.setOnErrorListener(onErrorListener);
    return this;
  }

  @Override
  public IZMMediaPlayer addOnCompleteListener(final PlayerCallback.OnCompleteListener onCompleteListener) {
    mAudioPlayer.addOnCompleteListener(onCompleteListener);
    return this;
  }

  @Override
  public void removeOnCompleteListener(PlayerCallback.OnCompleteListener onCompleteListener) {
    mAudioPlayer.removeOnCompleteListener(onCompleteListener);
  }

  @Override
  public IZMMediaPlayer setOnInfoListener(final PlayerCallback.OnInfoListener onInfoListener) {
    mAudioPlayer.setOnInfoListener(onInfoListener);
    return this;
  }

  @Override
  public IZMMediaPlayer setOnBufferingUpdateListener(final PlayerCallback.OnBufferingUpdateListener onBufferingUpdateListener) {
    mAudioPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);

    return this;
  }

  @Override
  public IZMMediaPlayer setOnSeekCompleteListener(final PlayerCallback.OnSeekCompleteListener onSeekCompleteListener) {
    mAudioPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
    return this;
  }

  @Override
  public IZMMediaPlayer setTimeUpdateListener(PlayerCallback.TimeUpdateListener listener) {
    mAudioPlayer.setTimeUpdateListener(listener);
    return this;
  }

  @Override
  public IZMMediaPlayer addOnPauseListener(final PlayerCallback.OnPauseListener onPauseListener) {
    mAudioPlayer.addOnPauseListener(onPauseListener);
    return this;
  }

  @Override
  public void removeAllOnPauseListener() {
    mAudioPlayer.removeAllOnPauseListener();
  }

  @Override
  public void removeOnPauseListener(PlayerCallback.OnPauseListener onPauseListener) {
    mAudioPlayer.removeOnPauseListener(onPauseListener);
  }

  @Override
  public IZMMediaPlayer addOnStartListener(final PlayerCallback.OnStartListener onStartListener) {
    mAudioPlayer.addOnStartListener(onStartListener);
    return this;
  }

  @Override
  public void removeAllOnStartListener() {
    mAudioPlayer.removeAllOnStartListener();
  }

  @Override
  public void removeOnStartListener(PlayerCallback.OnStartListener onStartListener) {
    mAudioPlayer.removeOnStartListener(onStartListener);
  }

  /**
   * Returns the inner player itself, since this class does not implement PlayerWrapper.
   */
  @Override
  public IMediaPlayer getActualMediaPlayer() {
    return mAudioPlayer;
  }

  /**
   * 2 marks audio; ZMVideoPlayer returns 1.
   */
  @Override
  public int getPlayingType() {
    return 2;
  }

}
