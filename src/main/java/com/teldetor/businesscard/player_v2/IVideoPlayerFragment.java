/*
 * Adds to the shared player fragment contract a switch that enables or disables the stop-live
 * button.
 */
package com.teldetor.businesscard.player_v2;

/**
 * 视频播放器的fragment
 */
public interface IVideoPlayerFragment extends IZMPlayerFragment {

  void setStopLiveBtnEnable(boolean enable);
}
