package com.teldetor.businesscard.group.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.teldetor.base.widget.photoview.HackyViewPager;

/**
 * ViewPager for document (PPT) pages whose pages zoom: a pinch on a page can make the pager's
 * touch handling throw IllegalArgumentException (pointer index out of range); such an event is
 * dropped instead of crashing (HackyViewPager, never locked here).
 */
public class PPTHackyViewPager extends HackyViewPager {

    public PPTHackyViewPager(Context context) {
        super(context);
    }

    public PPTHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
