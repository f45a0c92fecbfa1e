package com.teldetor.businesscard.group.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for document (PPT) pages whose pages zoom: a pinch on a page can make the pager's
 * touch handling throw IllegalArgumentException (pointer index out of range); such an event is
 * dropped instead of crashing.
 */
public class PPTHackyViewPager extends ViewPager {

    public PPTHackyViewPager(Context context) {
        super(context);
    }

    public PPTHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
