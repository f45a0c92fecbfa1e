/*
 * Counts down in fixed steps on a Handler, calling onTick with the remaining time at each step and
 * onFinish when the next step would reach zero or below. pause keeps the remaining time so start
 * resumes from it, while reset also restores the initial total without restarting.
 */
package com.teldetor.businesscard.common.utils;

import android.os.Handler;
import android.os.Message;

public abstract class CountDownTimer
{
	private static final int MSG = 1;
	
	private long mCurrent;
	private long mTotal;
	private long mInterval;
				
	private TimerHandler mHandler;
	
	public CountDownTimer(long current, long interval)
	{
		mCurrent = current;
		mTotal = current;
		mInterval = interval;
		// The Handler binds to the Looper of the constructing thread, so the timer must be created
		// on a thread that has one, and all callbacks run there.
		mHandler = new TimerHandler();
	}
	
	public void start()
	{
		onTick(mCurrent);
		mHandler.sendEmptyMessageDelayed(MSG, mInterval);
	}
	
	public void pause()
	{
		mHandler.removeMessages(MSG);
	}
	
	public void reset()
	{
		pause();
		mCurrent = mTotal;
	}
	
	public abstract void onFinish();
	public abstract void onTick(long millisUntilFinished);
	
	
	private class TimerHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			switch (msg.what)
			{
				case MSG:
					// With current 3000 and interval 1000 the ticks are 3000, 2000, 1000, then
					// onFinish fires one step later instead of a tick at 0.
					long nextTime = mCurrent - mInterval;
					if(nextTime <= 0)
					{
						CountDownTimer.this.onFinish();
					}
					else
					{
						mCurrent = mCurrent - mInterval;
						CountDownTimer.this.start();
					}
					break;
			}
		}
	}
}
