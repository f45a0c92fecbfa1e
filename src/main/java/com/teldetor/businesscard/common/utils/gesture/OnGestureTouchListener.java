/*
 * Feeds every touch event of a view to a GestureDetector and returns false, so the event is not
 * consumed and the view's own touch handling still runs.
 */
package com.teldetor.businesscard.common.utils.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 把触摸事件交给手势识别，不拦截，控件自身的滑动(如ViewPager翻页)照常进行
 */
public class OnGestureTouchListener implements View.OnTouchListener {

    private final GestureDetector mGestureDetector;

    public OnGestureTouchListener(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return false;
    }
}
