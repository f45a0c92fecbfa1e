/*
 * Turns a press-and-hold on a view into a voice recording. Touch events post messages to a Handler
 * state machine, which starts a MediaRecorder on press. On release it either passes the file path
 * and length in whole seconds to the registered listener or deletes the file. While recording, two
 * self-reposting Runnables on the same Handler update a volume image every 150 ms and a 60-second
 * countdown every second. A PopupWindow shows the current state, and onCreat must run before any
 * touch arrives because it builds the popup and attaches this class as the touch listener.
 */
package com.teldetor.businesscard.im.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.im.widget.ChatEditView;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

@SuppressLint("InlinedApi")
public class ChatTalkHelper implements View.OnTouchListener {
	OnGetVoiceListener mLis;
	Context mCxt;
	View mPressTalk;
	PopupWindow mPow;
	View contentView;
	View mLayoutYY;
	ImageView mImgYinLiang;
	ImageView mImgQXYY;
	ImageView mImgSB;
	ImageView mImgDJS;
	TextView mTvYY;
	ChatEditView.OnEditListener mOnEditListner;

	private MediaRecorder mRecorder;

	/**
	 * Each code serves as a Handler message type (start, stop, dismiss, re-enable sending) and as
	 * an updatePopView state that chooses which overlay views are visible.
	 */
	private final static int showPar = 0;
	private final static int showLuyin = 1;
	private final static int showQX = 2;
	private final static int showSB = 3;
	private final static int showDJS = 4;

	/**
	 * Seconds left out of 60; ACTION_DOWN resets it to 60 and mDJSTask recomputes it, and
	 * ACTION_MOVE compares it with 10 to choose between the normal overlay and the countdown
	 * overlay.
	 */
	int djs;// 倒计时
	/**
	 * Static, so every instance writes into the same directory; each file is named by the press
	 * time in milliseconds.
	 */
	public static String voicePath = Constant.path_cache + "voice/";// 录音保存地址

	/**
	 * Set when recording starts and cleared when the popup is dismissed; ACTION_MOVE handles
	 * slide-to-cancel only while it is true.
	 */
	boolean ableRecord = false;
	/**
	 * Decides at stop time whether the file is delivered or deleted; sliding beyond 80 dp clears
	 * it and sliding back sets it again.
	 */
	boolean isSend = true;
	/**
	 * Runs first 300 ms after start, then reposts itself every 150 ms until doStopRecord removes
	 * it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			int amp = getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, 150);
		}
	};

	/**
	 * Derives the remaining time from elapsed wall-clock time instead of decrementing a counter.
	 * For example, 52 s elapsed gives djs 8 and shows countdown image 8. At 0 it sends the same
	 * stop message as lifting the finger.
	 */
	private Runnable mDJSTask = new Runnable() {
		public void run() {
			djs = 60 - getVoiceLength();

			if (djs == 10) {
				updatePopView(showDJS);
			}
			if (djs <= 10) {
				updateDJS(djs);
			}

			if (djs <= 0) {
				mHandler.sendEmptyMessage(showLuyin);
			}
			mHandler.postDelayed(mDJSTask, 1000);
		}

	};

	/**
	 * All touch handling, messages and both Runnables run on this Handler's looper thread, so the
	 * shared fields are only touched on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Records to a file named after the press time, and starts the polling tasks only if
			// doStartRecord actually created a recorder.
			case showPar:
				updatePopView(showLuyin);
				mPressTalk.setPressed(true);

				downDate = new Date();// 按下时间

				doStartRecord(downDate.getTime() + "");// 开始录音

				if (mRecorder != null) {
					mHandler.postDelayed(mPollTask, 300);
					mHandler.post(mDJSTask);
				}
				ableRecord = true;
				// Loads the countdown image for 10 in advance so it is ready when the overlay
				// switches at 10 seconds left.
				updateDJS(10);
				break;
			// Reached from ACTION_UP or from the countdown hitting zero. VoiceLength holds the
			// value from the last once-per-second tick, so a release at 1.9 s leaves 1, which
			// fails the > 1 test; the too-short overlay is shown and the file is deleted.
			case showLuyin:
				doStopRecord();
				if (isSend) {
					if (VoiceLength > 1) {
						// 回调通知回去将录音文件发送出去
						if (mLis != null && !isSended && canLZYY) {
							
							mLis.OnGetVoiceInfo(currPath, VoiceLength);
							isSended = true;
							canLZYY = false;
							mHandler.sendEmptyMessageDelayed(showSB, 1000);// 防连发
						}
					} else {
						updatePopView(showSB);
						delectVoiceFile(currPath);
					}
				} else {
					delectVoiceFile(currPath);// 取消录音
				}
				// The 500 ms delay keeps the final overlay visible briefly before the popup
				// closes.
				mHandler.sendEmptyMessageDelayed(showQX, 500);
				break;
			case showQX:
				disPopupWindow();
				break;
			case showSB:
				canLZYY = true;
				break;
			}
		}

	};
	/**
	 * Last overlay state applied; repeated requests for the same state return early. It is not
	 * reset between presses.
	 */
	private int lastWich = -1;
	String currPath;
	int VoiceLength;

	boolean isSended = false;// 是否已经发送了录音,

	boolean canLZYY = true;

	public ChatTalkHelper(Context cxt) {
		this.mCxt = cxt;
	}

	/**
	 * Requires downDate, which the start message sets; integer division floors, so 2999 ms counts
	 * as 2 seconds.
	 */
	private int getVoiceLength() {
		long l = downDate.getTime();

		Date date = new Date();
		long ll = date.getTime();
		VoiceLength = (int) ((ll - l) / 1000);
		return VoiceLength;
	}

	/**
	 * Inflates the overlay layout, keeps its views and wraps it in a content-sized, non-focusable
	 * popup before taking over the touch events of pressTalk.
	 */
	public void onCreat(View pressTalk) {
		contentView = LayoutInflater.from(mCxt).inflate(R.layout.hand_yy_ui,
				null);

		mLayoutYY = contentView.findViewById(R.id.mLayoutYY);
		mImgYinLiang = ((ImageView) contentView.findViewById(R.id.mImgYinLiang));
		mImgQXYY = ((ImageView) contentView.findViewById(R.id.mImgQXYY));
		mImgSB = ((ImageView) contentView.findViewById(R.id.mImgSB));
		mImgDJS = ((ImageView) contentView.findViewById(R.id.mImgDJS));
		mTvYY = ((TextView) contentView.findViewById(R.id.mTvYY));
		mProgressbar = (ProgressBar) contentView
				.findViewById(R.id.progressBar);
		Utils.dp2px(mCxt, 200);
		mPow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		mPressTalk = pressTalk;
		mPressTalk.setOnTouchListener(this);
	}

	/** 显示弹框 */
	private void showPopupWindow() {
		
		mPow.showAtLocation(mLayoutYY, Gravity.CENTER, 0, 0);
	}

	/** 释放popupWindow */
	private void disPopupWindow() {
		// Dismisses only a visible popup; clearing ableRecord makes later MOVE events ignored
		// until the next recording starts.
		if (null != mPow && mPow.isShowing()) {
			mPow.dismiss();
			ableRecord = false;
			mPressTalk.setPressed(false);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		// Per-press state is reset first. A new recording starts only when no popup is showing,
		// which blocks a press during the 500 ms dismissal delay, and only if FileUtil reports an
		// SD card.
		case MotionEvent.ACTION_DOWN:
			djs = 60;

			isSended = false;
			isSend = true;
			currPath = null;
			VoiceLength = 0;
			if (!mPow.isShowing()) {
				updatePopView(showLuyin);
				showPopupWindow();
				if(FileUtil.isSDCard())
				mHandler.sendEmptyMessage(showPar);
			}
			break;
		// Always sends stop; doStopRecord does nothing when no recorder exists.
		case MotionEvent.ACTION_UP:
			mPressTalk.setPressed(false);
			mHandler.sendEmptyMessage(showLuyin);
			break;
		// getY is relative to the view's top edge, and the absolute value is taken. At density 3
		// (80 dp = 240 px), a finger at y = -250 selects cancel and one at y = -100 stays in the
		// recording state.
		case MotionEvent.ACTION_MOVE:
			float moveY = event.getY();
			int moveYE = 0 - (int) moveY;

			if (ableRecord) {
				if (Math.abs(moveYE) > Utils.dp2px(mCxt, 80)) {
					updatePopView(showQX);
					mPressTalk.setPressed(true);
					isSend = false;
				} else {
					if (djs > 10) {
						updatePopView(showLuyin);
					} else {
						updatePopView(showDJS);
					}
					mPressTalk.setPressed(true);
					isSend = true;
				}
			}

			break;

		}

		// Consuming every event keeps MOVE and UP events coming to this view for the whole
		// gesture.
		return true;
	}

	ProgressBar mProgressbar;

	private void updatePopView(int w) {

		if (w == lastWich) {
			return;
		}
		switch (w) {
		case showPar:
			mProgressbar.setVisibility(View.VISIBLE);
			mLayoutYY.setVisibility(View.INVISIBLE);
			mImgQXYY.setVisibility(View.INVISIBLE);
			mImgSB.setVisibility(View.INVISIBLE);
			mImgDJS.setVisibility(View.INVISIBLE);
			mTvYY.setVisibility(View.INVISIBLE);
			break;
		case showLuyin:
			mProgressbar.setVisibility(View.INVISIBLE);
			mLayoutYY.setVisibility(View.VISIBLE);
			mImgQXYY.setVisibility(View.INVISIBLE);
			mImgSB.setVisibility(View.INVISIBLE);
			mImgDJS.setVisibility(View.INVISIBLE);
			mTvYY.setVisibility(View.VISIBLE);
			mTvYY.setText("手指上滑，取消发送");
			break;
		case showQX:
			mProgressbar.setVisibility(View.INVISIBLE);

			mLayoutYY.setVisibility(View.INVISIBLE);
			mImgQXYY.setVisibility(View.VISIBLE);
			mImgSB.setVisibility(View.INVISIBLE);
			mImgDJS.setVisibility(View.INVISIBLE);
			mTvYY.setVisibility(View.VISIBLE);
			mTvYY.setText("手指松开，取消发送");
			break;
		case showSB:
			mProgressbar.setVisibility(View.INVISIBLE);
			mLayoutYY.setVisibility(View.INVISIBLE);
			mImgQXYY.setVisibility(View.INVISIBLE);
			mImgSB.setVisibility(View.VISIBLE);
			mImgDJS.setVisibility(View.INVISIBLE);
			mTvYY.setVisibility(View.VISIBLE);
			mTvYY.setText("录音时间太短");
			break;
		case showDJS://倒计时
			mProgressbar.setVisibility(View.INVISIBLE);
			mLayoutYY.setVisibility(View.INVISIBLE);
			mImgQXYY.setVisibility(View.INVISIBLE);
			mImgSB.setVisibility(View.INVISIBLE);
			mImgDJS.setVisibility(View.VISIBLE);
			mTvYY.setVisibility(View.VISIBLE);
			mTvYY.setText("手指上滑，取消发送");
			break;

		}
		lastWich = w;
	}

	Date downDate;

	/**
	 * Shows a toast and returns without a recorder if external storage is not mounted. A recorder
	 * is built only when none is active. If prepare or start fails, the recorder is released and
	 * nulled, so the caller skips the polling tasks. Transient audio focus is requested so other
	 * playback pauses during recording.
	 */
	private void doStartRecord(String st) {

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtil.showMessage("SD卡不可用！");
			return;
		}
		File path = new File(voicePath);
		if (!path.exists() && !path.isDirectory()) {
			path.mkdirs();
		}
		if (mRecorder == null) {

			currPath = voicePath + st;

			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			if (android.os.Build.VERSION.SDK_INT >= 10) {
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			} else {
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			}
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(currPath);

			mRecorder
					.setOnInfoListener(new MediaRecorder.OnInfoListener() {
						public void onInfo(MediaRecorder mr, int what, int extra) {

						}
					});

			try {
				mRecorder.prepare();
				mRecorder.start();
				muteAudioFocus(mCxt, true);
			} catch (IllegalStateException | IOException e) {
				System.out.print(e.getMessage());
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/**
	 * stop can throw a RuntimeException, for example when called right after start; it is caught
	 * so that release, the audio focus release and the task removal still happen.
	 */
	private void doStopRecord() {

		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				System.out.print(e.getMessage());
			}
			mRecorder.release();
			muteAudioFocus(mCxt, false);
			mHandler.removeCallbacks(mPollTask);
			mHandler.removeCallbacks(mDJSTask);

			mRecorder = null;
		}
	}

	/**
	 * getMaxAmplitude reports the peak since the previous call, so each 150 ms poll sees a fresh
	 * window; a peak of 9000 divided by 1200 gives level 7.
	 */
	private int getAmplitude() {
		if (mRecorder != null) {

			return (int) (((double) mRecorder.getMaxAmplitude()) / 1200.0);
		} else {
			return 0;
		}
	}

	/**
	 * Level 12 and above selects the loudest image.
	 */
	private void updateDisplay(int signalEMA) {
		switch (signalEMA) {
		case 0:

			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl1);
			break;
		case 1:
		case 2:
			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl2);
			break;
		case 3:

			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl3);
			break;
		case 4:
		case 5:

			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl4);
			break;
		case 6:
		case 7:

			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl5);
			break;
		case 8:
		case 9:

		case 10:

			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl6);
			break;
		case 11:

			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl7);
			break;
		default:
			mImgYinLiang.setImageResource(R.drawable.chat_yy_yl8);
			break;
		}
	}

	/**
	 * 更新倒计时
	 * 
	 * @param i
	 */
	private void updateDJS(int i) {
		// Values outside 1 to 10, such as 0 at the final tick, leave the current image unchanged.
		switch (i) {
		case 1:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs1);
			break;
		case 2:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs2);
			break;
		case 3:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs3);
			break;
		case 4:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs4);
			break;
		case 5:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs5);
			break;
		case 6:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs6);
			break;
		case 7:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs7);
			break;
		case 8:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs8);
			break;
		case 9:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs9);
			break;
		case 10:
			mImgDJS.setImageResource(R.drawable.chat_yy_djs10);
			break;
		}
	}

	/**
	 * A null or blank path, as when no recording started, is ignored.
	 */
	private void delectVoiceFile(String currPath) {
		if (StringUtil.isBlank(currPath)) {
			return;
		}
		File file = new File(currPath);
		if (file.exists()) {
			boolean delect = file.delete();
			if (delect) {
				Log.e("录音文件删除成功 == " + currPath);
			} else {
				Log.e("录音文件删除失败 ！== " + currPath);
			}
		}
	}

	public void setOnGetVoiceListener(OnGetVoiceListener lis) {
		this.mLis = lis;
	}

	/**
	 * Called on the Handler thread with the recording's path and its length in whole seconds,
	 * which is always greater than 1.
	 */
	public interface OnGetVoiceListener {
		/**
		 * 获取语音信息
		 * 
		 * @param path
		 *            语音文件路径
		 * @param time
		 *            语音时长
		 */
		public void OnGetVoiceInfo(String path, int time);
	}

	/**
	 * Requests (bMute) or abandons transient audio focus.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static boolean muteAudioFocus(Context context, boolean bMute) {
		// Uses no focus-change listener. Returns whether the request or abandon was granted, and
		// returns false for a null context.
		boolean bool = false;

		if (context == null) {
			Log.d("ANDROID_LAB", "context is null.");
			return false;
		}
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (bMute) {
			int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			int result = am.abandonAudioFocus(null);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}

		Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + bool);
		return bool;

	}

}
