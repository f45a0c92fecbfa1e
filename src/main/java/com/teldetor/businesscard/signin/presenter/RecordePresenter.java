/*
 * Declares voice recording and local playback for a RecordView: start and stop a recording, then
 * play, stop, toggle or delete a file. The implementation reports results through view callbacks
 * rather than return values.
 */
package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.RecordView;

import java.io.File;

public interface RecordePresenter extends BasePresenter<RecordView> {

	void startRecord();
	
	/**
	 * stopRecord 停止录制
	 */
	void stopRecord();
	
	/**
	 * 停止播放
	 */
	void stopVoice();
	
	/**
	 * playVoice 播放本地音频
	 */
	void playVoice(File voiceFile);
	
	/**
	 * 切换播放，播放或者停止
	 */
	void togglePlay(File voiceFile);
	
	/**
	 * 
	 * deleteVoice 删除录音
	 */
	void deleteVoice(File voiceFile);

}
