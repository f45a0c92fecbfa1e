/*
 * Decides, when a live screen closes, whether its audio keeps playing in the background. It
 * reaches the audio controller through the LivePlayerHelper's audio fragment, compares the playing
 * media's bizId with the helper's live, and toggles the fragment's background-play flag. The
 * activity taken from the helper is finished when the audio continues.
 */
package com.teldetor.businesscard.live.utils;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.consts.PlayerState;
import com.teldetor.businesscard.player_v2.service.AudioControllerBinderV2;
import com.teldetor.businesscard.widget.ConfirmDialog;

public class AudioPlayerHelper {


	private FragmentActivity mActivity;
	private ConfirmDialog mAudioBackgroundDialog;

	private LivePlayerHelper mPlayerHelper;


	public AudioPlayerHelper(LivePlayerHelper playerHelper) {
		mPlayerHelper = playerHelper;
		mActivity = mPlayerHelper.getActivity();
	}


	/**
	 * Returns null when the helper or its audio fragment is absent, so the callers report no
	 * match.
	 */
	private AudioControllerBinderV2 getAudioControllerBinder() {
		if (mPlayerHelper == null) return null;
		if (mPlayerHelper.mAudioFragment == null) return null;
		return mPlayerHelper.mAudioFragment.getAudioPlayerController();
	}

	/**
	 * 检测正在播放的是否是同一个直播
	 *
	 * @return true 同一个直播
	 */
	public boolean checkAndshowPlayAudioInBackground() {
		if (getAudioControllerBinder() == null) return false;
		// If the same live is still playing or buffering, it keeps running in the background and
		// the screen closes; in every other case background play is turned off.
		if (checkIsAudioPlaying()) {
			playAudioBack(true);
			mActivity.finish();
			return true;
		}
		playAudioBack(false);
		return false;
	}

	/**
	 * 检查当前是否正在播放, 是否是相同的直播
	 *
	 * @return true相同
	 */
	private boolean checkIsAudioPlaying() {
		if (getAudioControllerBinder() == null) return false;
		MediaBean mediaBean = getAudioControllerBinder().getPlaying();
		// Lives are matched by the bizId of their live beans; a paused player of the same live
		// counts as not playing.
		if (mediaBean != null && mPlayerHelper.getMediaBean().liveBean.bizId
				.equals(
						mediaBean.liveBean.bizId)) {
			PlayerState playerState = getAudioControllerBinder().getPlayerState();
			if (playerState.isPlaying() || playerState.isBuffering()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 展示录播收听音频直播提示弹窗
	 */
	private void showStopAudioDialog() {
		// The dialog is built once and reused; a second call while it is showing does nothing.
		if (mAudioBackgroundDialog == null) {

			mAudioBackgroundDialog = new ConfirmDialog(mPlayerHelper.getActivity()).setTitle("是否继续收听音频直播？")
					.setTwoButtonListener("不收听", new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View view) {
							playAudioBack(false);
							dialog.dismiss();
							mActivity.finish();
						}
					}, "后台收听", new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View view) {
							// Checks again at click time, so background play is enabled only if
							// the same live is still active.
							if (checkIsAudioPlaying()) {
								playAudioBack(true);
							}
							dialog.dismiss();
							mActivity.finish();
						}
					});
		} else {
			if (mAudioBackgroundDialog.isShowing()) return;
		}
		mAudioBackgroundDialog.show();
	}

	/**
	 * 更改fragment播放后台状态
	 * @param playBackground 是否播放
     */
	private void playAudioBack(boolean playBackground) {
		if (mPlayerHelper.mAudioFragment!= null){
			mPlayerHelper.mAudioFragment.setPlayInBackground(playBackground);
		}
	}

}
