/*
 * A ScrollView that can stay out of a touch gesture so its children handle it. On ACTION_DOWN it
 * records the start point. On ACTION_MOVE it classifies the gesture as horizontal or vertical and
 * asks the optional CanScroll callback whether to skip interception. On ACTION_UP with only a
 * small movement it returns false, so a tap reaches the child. Every other case falls through to
 * ScrollView's own interception logic.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MScrollView extends ScrollView {

    /**
     * Lets the owner veto interception per move event; isLeft is true when horizontal travel
     * exceeds vertical travel since ACTION_DOWN.
     */
    public interface CanScroll {
        public boolean canNotScroll(MotionEvent e, boolean isLeft);
    }

    CanScroll mCanScroll;

    public void setNoScrollView(CanScroll s) {
        mCanScroll = s;
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MScrollView(Context context) {
        super(context);
    }

    /**
     * Start point of the current gesture, set on ACTION_DOWN and reset to 0 only after an
     * ACTION_UP that is not a tap.
     */
    int mLastX;
    int mLastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                int nowX = (int) ev.getX();
                int nowY = (int) ev.getY();
                // A tap counts as under 10 pixels of travel on both axes; for example, down at
                // (100,200) and up at (105,195) gives 5 and 5, so the event is not intercepted.
                if (Math.abs(mLastX - nowX) < 10 && Math.abs(mLastY - nowY) < 10)
                    return false;
                mLastX = mLastY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // Compares the travel since ACTION_DOWN, so dx=30 and dy=10 gives isLeft true, and
                // dx=5 and dy=20 gives false.
                boolean isLeft = (Math.abs(deltaX) > Math.abs(deltaY));
                if (mCanScroll != null && mCanScroll.canNotScroll(ev, isLeft))
                    return false;
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }


}
