/*
 * Defines the playback contract that the audio and video wrappers implement by forwarding to an
 * inner player. It covers lifecycle control (prepare, start, pause, stop, seek, reset and
 * release), configuration setters that return the player for chaining, position and state queries,
 * and listener registration. getActualMediaPlayer lets callers reach the wrapped player directly.
 */
package com.teldetor.businesscard.player_v2;

import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.consts.PlayerState;
import com.teldetor.businesscard.player_v2.player.IMediaController;
import com.teldetor.businesscard.player_v2.player.IMediaPlayer;

import java.io.IOException;

/**
 * 播放器接口
 */
public interface IZMMediaPlayer {

  /**
   * 准备播放
   */
  void prepare();

  /**
   * 异步准备
   */
  void prepareAsync();

  /**
   * 播放
   */
  void start();

  /**
   * 暂停
   */
  void pause();

  /**
   * 停止
   */
  void stop();

  /**
   * 定位到某个进度。
   * 【可能的位置还没缓冲到的情况】
   *
   * @param msec 毫秒级偏移
   */
  void seekTo(long msec);


  /**
   * 释放播放器资源。
   */
  void release();

  /**
   * 设置播放速度
   *
   * @param speed
   */
  void setPlaySpeed(int speed);


  /**
   * The video implementation clears and rebuilds its inner player here, which can throw
   * IOException; the audio implementation does not declare the exception.
   */
  void reset() throws IOException;

  boolean isPlaying();

  PlayerState getPlayerState();

  /**
   * Both implementations return the receiver from these setters, so configuration calls can be
   * chained, for example setPlayerType(t).setDecodeType(d).setPath(p).
   */
  IZMMediaPlayer setPlayerType(int playerType);

  IZMMediaPlayer setDecodeType(int decodeType);

  IZMMediaPlayer setPath(String path) throws IOException;

  void setVolume(float leftVolume, float rightVolume);

  void setMediaController(IMediaController mediaController);

  IMediaController getMediaController();

  /**
   * The video implementation returns 0 when its inner player is null, so a 0 here does not always
   * mean the start of the media.
   */
  long getCurrentPosition();

  /**
   * 获取视频时长，毫秒级。部分播放器类型不支持该方法，会返回0
   *
   * @return
   */
  long getDuration();

  /**
   * 音频播放器使用。
   * 移除播放器上的mediaController和播放器的绑定。
   * 时机：比如当按home返回的时候，需要让界面上的播放按钮、拖动条、播放时间等不要再跟播放器关联，
   * 这样就不用一直等待播放器的播放返回并进一步更新UI了。
   */
  void unBindMediaController();

  long getLastPlayingPosition();

  /**
   * Prepare, error, info, buffering, seek-complete and time-update callbacks use set methods and
   * are cleared by passing null, as clearAllPlayerCallbacks does; complete, pause and start
   * callbacks use add and remove methods instead.
   */
  IZMMediaPlayer setOnPrepareListener(PlayerCallback.OnPrepareListener onPrepareListener);

  void clearAllPlayerCallbacks();

  IZMMediaPlayer setOnErrorListener(PlayerCallback.OnErrorListener onErrorListener);

  IZMMediaPlayer addOnCompleteListener(PlayerCallback.OnCompleteListener onCompleteListener);

  void removeOnCompleteListener(PlayerCallback.OnCompleteListener onCompleteListener);

  IZMMediaPlayer setOnInfoListener(PlayerCallback.OnInfoListener onInfoListener);

  IZMMediaPlayer setOnBufferingUpdateListener(PlayerCallback.OnBufferingUpdateListener onBufferingUpdateListener);

  IZMMediaPlayer setOnSeekCompleteListener(PlayerCallback.OnSeekCompleteListener onSeekCompleteListener);

  IZMMediaPlayer setTimeUpdateListener(PlayerCallback.TimeUpdateListener listener);

  IZMMediaPlayer addOnPauseListener(PlayerCallback.OnPauseListener onPauseListener);

  void removeAllOnPauseListener();

  void removeOnPauseListener(PlayerCallback.OnPauseListener onPauseListener);

  IZMMediaPlayer addOnStartListener(PlayerCallback.OnStartListener onStartListener);

  void removeAllOnStartListener();

  void removeOnStartListener(PlayerCallback.OnStartListener onStartListener);

  /**
   * 如果继承了PlayerWrapper接口，则获取播放器的时候返回为被包装的播放器。
   * 没有继承这个接口的，默认返回this
   * @return
   */
  IMediaPlayer getActualMediaPlayer();

  /**
   * Fixed per implementation: the video player returns 1 and the audio player returns 2.
   */
  int getPlayingType();

}
