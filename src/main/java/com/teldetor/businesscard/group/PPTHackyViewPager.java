package com.teldetor.businesscard.group;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The document page pager under its old name ({@link com.teldetor.businesscard.group.widget.PPTHackyViewPager}).
 */
public class PPTHackyViewPager extends com.teldetor.businesscard.group.widget.PPTHackyViewPager {

    public PPTHackyViewPager(Context context) {
        super(context);
    }

    public PPTHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
