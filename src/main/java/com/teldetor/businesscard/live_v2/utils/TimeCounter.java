/*
 * Counts elapsed seconds on a Handler, reports each new total to an OnTimingListener, and
 * parseTime formats a total as HH:MM:SS. start posts a message one second ahead; each handled
 * message increments the count, notifies the listener and posts the next one, so the chain runs
 * until pause removes the pending message. purge pauses, sets the count to zero and reports 0.
 */
package com.teldetor.businesscard.live_v2.utils;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class TimeCounter {

    public static final int MSG_COUNT_START = 17;

    /**
     * Guards start and pause so that at most one delayed message chain is pending at a time.
     */
    public boolean isStarted;

    public Handler mHandler;

    private int mSecond;
    private OnTimingListener mTimingListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, so ticks and
     * listener calls run on that thread.
     */
    public TimeCounter() {
        mHandler = new TimingHandler(this);
    }

    public void setOnTimingListener(OnTimingListener timingListener) {
        mTimingListener = timingListener;
    }

    public void start() {
        if (isStarted) {
            return;
        }
        mHandler.sendEmptyMessageDelayed(MSG_COUNT_START, DateUtils.SECOND_IN_MILLIS);
        isStarted = true;
    }

    public void pause() {
        if (!isStarted) {
            return;
        }
        mHandler.removeMessages(MSG_COUNT_START);
        isStarted = false;
    }

    public void purge() {
        pause();
        mSecond = 0;
        if (mTimingListener != null) {
            mTimingListener.onTiming(mSecond);
        }
    }

    public interface OnTimingListener {
        void onTiming(int seconds);
    }

    /**
     * For 3725 seconds: 1 hour, (3725-3600)/60 = 2 minutes and 5 seconds, giving "01:02:05"; hours
     * do not wrap at 24.
     */
    public static String parseTime(int seconds) {
        int h, m, s;
        h = seconds / 60 / 60;
        m = (seconds - h * 60 * 60) / 60;
        s = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    static class TimingHandler extends Handler {

        /**
         * Held weakly so that a pending message does not keep the counter reachable; once it is
         * collected, ticks are ignored.
         */
        WeakReference<TimeCounter> mRefCounter;

        public TimingHandler(TimeCounter timeCounter) {
            mRefCounter = new WeakReference<>(timeCounter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRefCounter == null) {
                return;
            }
            TimeCounter timeCounter = mRefCounter.get();
            if (timeCounter == null) {
                return;
            }
            if (msg.what == MSG_COUNT_START) {
                timeCounter.mSecond++;
                if (timeCounter.mTimingListener != null) {
                    timeCounter.mTimingListener.onTiming(timeCounter.mSecond);
                }
                // Reschedules itself to keep the one-second tick going until pause removes the
                // message.
                sendEmptyMessageDelayed(MSG_COUNT_START, DateUtils.SECOND_IN_MILLIS);
            }
        }
    }
}
