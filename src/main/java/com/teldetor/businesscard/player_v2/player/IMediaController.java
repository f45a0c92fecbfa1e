/*
 * Contract for an on-screen playback controller: it shows and hides itself, optionally with a
 * timeout or pinned visible, reports its current time, forwards seeks and gestures to listeners,
 * and tracks prepared and render-start flags. Extending IMediaPlayer.OnControllerSetListener means
 * every controller also implements onMediaControllerSet(IMediaPlayer); unBindPlayer is its
 * detaching counterpart.
 */
package com.teldetor.businesscard.player_v2.player;

import android.view.View;

public interface IMediaController extends IMediaPlayer.OnControllerSetListener {

	void hide();

	void show();

	void show(long timeout);

	void setOnShownListener(OnShownListener listener);

	long getCurrentTime();

	void setOnSeekChangeListener(OnSeekChangeListener listener);

	void setPrepared(boolean prepared);

	boolean isShowing();

	void setAlwaysShow(boolean alwaysShow);

	void seekByGesture(long position);

	void setGestureController(View gestureLayout, OnGestureControllerListener listener);

	void reset();

	void setRendingStart(boolean rendingStart);

	void unBindPlayer();

	public interface OnShownListener {
		void onShown();

		void onHidden();
	}

	public interface OnSeekChangeListener {
		boolean onSeekChange(long position);

		boolean onSeekEnd(long position);
	}

	/**
	 * Gesture callbacks for the view passed to setGestureController; the two slip callbacks return
	 * booleans, while onSlipComplete reports the final raw X and time.
	 */
	public interface OnGestureControllerListener {

		/**
		 * 快进快进的距离（非屏幕坐标）
		 *
		 * @return 已处理是true，否则返回false，交由{@link IMediaController}处理
		 */
		boolean onHorizontalSlip(float distance);

		void onSlipComplete(float rawX, int currentTime);

		/**
		 * 手机左半边音量，亮度调整滑动的距离（非屏幕坐标）
		 *
		 * @return 已处理是true，否则返回false，交由{@link IMediaController}处理
		 */
		boolean onVerticalSlip(float startX, float distance);

		/**
		 * 点击唤醒显示和隐藏mediacontroller
		 */
		void onSingleClick();

		/**
		 * 双击播放暂停
		 */
		void onDoubleClick();
	}
}
