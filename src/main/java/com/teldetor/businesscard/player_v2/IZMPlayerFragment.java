/*
 * Declares what a player screen fragment offers its host: lifecycle and state listener
 * registration, the current and neighbouring media items, top-bar button management, screen mode
 * and back-button control. It extends PlayerStateListener, so every implementer also receives
 * player state callbacks.
 */
package com.teldetor.businesscard.player_v2;

import android.app.Activity;
import android.view.View;

import com.teldetor.businesscard.live.utils.RtcViceHelper;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.bean.PlayerTopButton;
import com.teldetor.businesscard.player_v2.listener.FragmentPlayerStateListener;
import com.teldetor.businesscard.player_v2.listener.PlayerButtonListener;
import com.teldetor.businesscard.player_v2.listener.PlayerFragmentLifeCycle;
import com.teldetor.businesscard.player_v2.listener.PlayerStateListener;

import java.util.List;

/**
 * 音视频播放器的fragment
 */
public interface IZMPlayerFragment extends PlayerStateListener {

  void addFragmentLifeCycle(PlayerFragmentLifeCycle lifeCycle);

  MediaBean getMediaBean();

  void addPlayerStateListener(FragmentPlayerStateListener listener);

  void setMediaBean(MediaBean mediaBean, boolean isPlaying);

  /**
   * getActivity and isAdded share their signatures with the platform Fragment methods, so a
   * Fragment subclass implementing this interface already provides them.
   */
  Activity getActivity();

  boolean isAdded();

  void pausePlayer();

  void setRtcHelper(final RtcViceHelper rtcHelper);

  void setOnBtnInflatedListener(final PlayerButtonListener buttonListener);

  void setOnPlayerBtnClickListener(OnPlayerBtnClickListener onPlayerBtnClickListener);

  /**
   * 添加播放器界面右上角导航栏上需要添加的按钮
   *
   * @param specifiedButtons 按钮列表
   */
  void addSpecifiedButtons(List<PlayerTopButton> specifiedButtons);

  void setFollowerId(String followerId);

  void setPlayerScreenModel(int playerScreenModel);

  int getPlayerScreenModel();

  View findButtonByTag(String tag);

  boolean setTopBtnVisibleByTag(String tag, boolean isVisible);



  void setPreAndNext(MediaBean pre, MediaBean next);


  void setFitsSystemWindows(boolean fitsSystemWindows);

  /**
   * 设定导航栏返回按钮是否可用
   *
   * @param enabled
   */
  void setBackBtnEnable(boolean enabled);

  /**
   * Click callbacks for the play and stop-live buttons; the nested Simple class gives both empty
   * bodies, so a caller can subclass it and override only the click it needs.
   */
  interface OnPlayerBtnClickListener {
    void onPlayClicked();

    void onStopLiveClicked();

    class Simple implements OnPlayerBtnClickListener {

      @Override
      public void onPlayClicked() {

      }

      @Override
      public void onStopLiveClicked() {

      }
    }
  }
}
