/*
 * Records voice clips and plays local audio files with the imported AudioRecorder and AudioPlayer,
 * reporting each stage to RecordView. Recording starts only after the storage and microphone
 * permission check passes. The recorder is created lazily and dropped when a recording succeeds,
 * fails or is cancelled, so the next start builds a new one. The isPlay flag, changed only by the
 * player listener, decides whether togglePlay starts or stops playback.
 */
package com.teldetor.businesscard.signin.presenter.impl;

import android.Manifest;
import android.app.Activity;
import android.media.AudioManager;
import android.view.WindowManager;

import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.signin.constant.SignInConstant;
import com.teldetor.businesscard.signin.presenter.RecordePresenter;
import com.teldetor.businesscard.signin.view.RecordView;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.common.util.sys.PermissionUtil;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

public class RecordPresenterImpl extends BasePresenterImpl<RecordView> implements RecordePresenter {
	protected AudioRecorder audioRecorder; // 录音模块
	AudioPlayer player;
	File voiceFile;
	/**
	 * Becomes true once a player reports prepared, and false after completion, interruption or
	 * error; stopVoice itself does not change it.
	 */
	boolean isPlay;
	private Activity mAct;

	public RecordPresenterImpl(Activity mAct) {
		this.mAct = mAct;
	}

	@Override
	public void startRecord() {
		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };
		// If the permission check fails, the method returns without recording or notifying the
		// view.
		if (!PermissionUtil.check(mAct, permissions, 1)) {
			return;
		} else {
			// Keeps the screen on while recording so the device does not sleep partway through a
			// clip.
			mAct.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (audioRecorder == null) {
				// AAC with a cap of SignInConstant.VOICE_RECORD_MAX_DUTION (60) seconds.
				audioRecorder = new AudioRecorder(mAct, RecordType.AAC, SignInConstant.VOICE_RECORD_MAX_DUTION, callback);
			}
			audioRecorder.startRecord();
		}
	}

	@Override
	public void stopRecord() {
		if (audioRecorder != null) {
			audioRecorder.completeRecord(false);
		}
	}

	@Override
	public void playVoice(File voiceFile) {
		System.out.println("播放路径=" + voiceFile.getAbsolutePath());
		initPlayer(voiceFile);
		// Plays on the music stream; the view is told playback began only when onPrepared fires.
		player.start(AudioManager.STREAM_MUSIC);
	}

	private void initPlayer(File voiceFile) {
		// Always builds a fresh player for the given file and stops any earlier one.
		if (player != null) {
			player.stop();
		}
		player = null;
		if (player == null) {
			player = new AudioPlayer(mAct, voiceFile.getAbsolutePath(), onPlayListener);
		}
	}

	@Override
	public void stopVoice() {
		// Only a player that is currently playing is stopped and released, but the view is told to
		// stop either way.
		if (player != null && player.isPlaying()) {
			player.stop();
			player = null;
		}
		if (mView != null)
			mView.stopVoice();
	}

	@Override
	public void deleteVoice(File voiceFile) {
		FileUtil.deleteFile(voiceFile.getAbsolutePath());
	}

	@Override
	public void togglePlay(File voiceFile) {
		this.voiceFile = voiceFile;
		// Example: with isPlay false the first call plays. Once onPrepared sets the flag true, the
		// next call runs stopVoice.
		if (!isPlay) {
			playVoice(voiceFile);
		} else {
			stopVoice();
		}
	}

	IAudioRecordCallback callback = new IAudioRecordCallback() {
		@Override
		public void onRecordReady() {
		}

		@Override
		public void onRecordStart(File file, RecordType recordType) {
			if (mView != null)
				mView.startRecord();
		}

		@Override
		public void onRecordSuccess(File file, long l, RecordType recordType) {
			// The player is built here only to read the clip's duration for the view; it is not
			// started.
			voiceFile = file;
			System.out.println("录制路径=" + voiceFile.getAbsolutePath());
			initPlayer(file);
			if (mView != null)
				mView.stopRecord(file, player.getDuration());
			// Clearing the recorder makes the next startRecord create a fresh one.
			audioRecorder = null;
		}

		@Override
		public void onRecordFail() {
			if (mView != null)
				mView.onRecordFailedOrCancle();
			ToastUtil.showMessage(mAct.getString(R.string.failed_record));
			audioRecorder = null;
		}

		@Override
		public void onRecordCancel() {
			if (mView != null)
				mView.onRecordFailedOrCancle();
			audioRecorder = null;
		}

		@Override
		public void onRecordReachedMaxTime(int i) {

		}
	};
	OnPlayListener onPlayListener = new OnPlayListener() {

		@Override
		public void onPrepared() {
			isPlay = true;
			if (mView != null)
				mView.playVoice();
		}

		@Override
		public void onCompletion() {
			// stopVoice runs before the flag is cleared, so the view is told playback has stopped.
			stopVoice();
			isPlay = false;
		}

		@Override
		public void onInterrupt() {
			isPlay = false;
		}

		@Override
		public void onError(String s) {
			isPlay = false;
		}

		@Override
		public void onPlaying(long l) {

		}
	};

}
