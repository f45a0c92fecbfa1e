package com.teldetor.businesscard.common.utils.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 识别上下滑动的手势监听。
 * <p>
 * By default only a fling counts as a slide; with {@link #setScrollOrFling(boolean)} true a drag
 * longer than the minimum distance counts too. Each gesture reports at most one slide; a mostly
 * horizontal movement is not a slide.
 */
public class OnGestureSlideListener extends GestureDetector.SimpleOnGestureListener {

    private static final int MIN_SLIDE_DISTANCE_DP = 50;

    private final int mMinDistance;
    private boolean mScrollOrFling = false;
    private boolean mSlided = false;

    public OnGestureSlideListener(Context context) {
        mMinDistance = (int) (MIN_SLIDE_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * true时拖动超过最小距离也算滑动，false时只有快速滑动(fling)算
     */
    public void setScrollOrFling(boolean scrollOrFling) {
        mScrollOrFling = scrollOrFling;
    }

    public boolean onSlideUp(MotionEvent firstEvent, MotionEvent lastEvent) {
        return false;
    }

    public boolean onSlideDown(MotionEvent firstEvent, MotionEvent lastEvent) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mSlided = false;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mScrollOrFling) {
            return checkSlide(e1, e2);
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return checkSlide(e1, e2);
    }

    private boolean checkSlide(MotionEvent first, MotionEvent last) {
        if (mSlided || first == null || last == null) {
            return false;
        }
        float dx = last.getX() - first.getX();
        float dy = last.getY() - first.getY();
        if (Math.abs(dy) < mMinDistance || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        mSlided = true;
        return dy < 0 ? onSlideUp(first, last) : onSlideDown(first, last);
    }
}
