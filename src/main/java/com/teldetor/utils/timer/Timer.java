/*
 * A repeating tick timer built on an Android Handler. start() posts one delayed message. Each
 * delivery adds the interval to a running total, passes the total to onTick, and posts the next
 * message, so ticks go on until pause() removes the pending message. The handler holds the timer
 * only through a weak reference, so a timer that has been collected simply ends the chain. The
 * running total is never reset, so after pause() and start() the count resumes from where it
 * stopped.
 */
package com.teldetor.utils.timer;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class Timer {

    private static class TimerHandler extends Handler {

        WeakReference<Timer> mTimerRef;

        TimerHandler(Timer timer) {
            mTimerRef = new WeakReference<>(timer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored, and so is a timer that has already been
            // collected, which stops the repost chain.
            if (msg.what != MSG || mTimerRef == null || mTimerRef.get() == null) {
                return;
            }
            Timer timer = mTimerRef.get();
            // The total grows by one interval per tick. With the default 1000 ms it reads 1000,
            // 2000, 3000 and so on.
            timer.mCurrent += timer.mInterval;
            timer.onTimerChange(timer.mCurrent);
            // Reposting here keeps the timer running; pause() works by removing this next message.
            timer.start();
        }
    }

    private TimerHandler mHandler;
    private static final int MSG = 1;
    private long mInterval;
    private long mCurrent;

    /**
     * @param interval 计时间隔，毫秒为单位
     */
    public Timer(long interval) {
        mInterval = interval;
        mHandler = new TimerHandler(this);
    }
    /**
     * 默认1秒
     */
    public Timer() {
        this(1000);
    }
    /**
     * @param interval 计时间隔（ms）
     */
    public void setInterval(int interval) {
        // Only later ticks use the new value. A message that is already queued keeps its old
        // delay, but when it fires it adds the new interval.
        mInterval = interval;
    }
    public void start() {
        mHandler.sendEmptyMessageDelayed(MSG, mInterval);
    }
    public void pause() {
        mHandler.removeMessages(MSG);
    }

    private void onTimerChange(long time) {
        mCurrent = time;
        onTick(mCurrent);
    }
    protected abstract void onTick(long time);
}
