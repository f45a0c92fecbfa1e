/*
 * A horizontal scroll view with fling switched off, which tracks its scroll state from touch
 * events. Down and move set TOUCH_SCROLL. Up or cancel posts mIdleCheck, which rereads scrollX
 * every 50 ms until two reads match and then sets IDLE. setScrollType notifies the type listener
 * only on changes, and onScrollChanged passes each position change to the position listener after
 * the parent has handled it.
 */
package com.teldetor.businesscard.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 不惯性滑动的横向滚动条，报告滚动位置和滚动状态。
 * <p>
 * The view stops where the finger leaves it; IDLE is reported once the position has stayed put
 * after the finger is lifted.
 */
public class NoFlingScrollView extends HorizontalScrollView {

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollTypeListener {
        void onScrollChanged(ScrollType scrollType);
    }

    public interface ScrollViewListenner {
        void onScrollChanged(NoFlingScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private static final long IDLE_CHECK_DELAY = 50;

    private ScrollTypeListener mScrollTypeListener;
    private ScrollViewListenner mScrollViewListenner;
    private ScrollType mScrollType = ScrollType.IDLE;
    /**
     * Position from the last check; it is -1 until the first up or cancel records one.
     */
    private int mLastCheckX = -1;

    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            // Two equal reads 50 ms apart mean the view has stopped. A lift at x=300 that is still
            // 300 at the next check gives IDLE, while 300 then 320 stores 320 and checks again.
            if (getScrollX() == mLastCheckX) {
                setScrollType(ScrollType.IDLE);
            } else {
                mLastCheckX = getScrollX();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public NoFlingScrollView(Context context) {
        this(context, null);
    }

    public NoFlingScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoFlingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollTypeListenter(ScrollTypeListener listener) {
        mScrollTypeListener = listener;
    }

    public void setScrollViewListenner(ScrollViewListenner listener) {
        mScrollViewListenner = listener;
    }

    @Override
    public void fling(int velocityX) {
        // 不惯性滑动
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A new touch cancels any pending check, so IDLE is not reported while the finger
                // is down.
                removeCallbacks(mIdleCheck);
                setScrollType(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Recorded before posting so the first check compares against the position at
                // lift.
                mLastCheckX = getScrollX();
                removeCallbacks(mIdleCheck);
                postDelayed(mIdleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setScrollType(ScrollType type) {
        // Same-type calls are skipped, so a run of move events notifies the listener once.
        if (mScrollType != type) {
            mScrollType = type;
            if (mScrollTypeListener != null) {
                mScrollTypeListener.onScrollChanged(type);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListenner != null) {
            mScrollViewListenner.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
