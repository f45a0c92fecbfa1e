/*
 * Extends the shared player fragment contract with audio-only operations: uploading the audio
 * document, background playback, stopping the audio service and exposing the audio controller
 * binder.
 */
package com.teldetor.businesscard.player_v2;

import com.teldetor.businesscard.player_v2.service.AudioControllerBinderV2;

/**
 * 音频音播放器的fragment
 */
public interface IAudioPlayerFragment extends IZMPlayerFragment {
  /**
   * 上传音频播放文档
   */
  void uploadAudioDoc();

  /**
   * 设置后台播放事件
   */
  void setPlayInBackground(boolean playInBackground);

  /**
   * 停止音频服务
   */
  void stopAudioService();

  void setAppDocAuth(int appDocAuth);

  /**
   * 获取音频播放器控制器
   * @return
   */
  AudioControllerBinderV2 getAudioPlayerController();
}
