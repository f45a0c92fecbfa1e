package com.teldetor.businesscard.handinfo.detail;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The legacy chat panel's name for the row of dots under the expression pages; the dots are
 * drawn by im.widget.PageIndicator.
 */
public class PageIndicator extends com.teldetor.businesscard.im.widget.PageIndicator {

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
