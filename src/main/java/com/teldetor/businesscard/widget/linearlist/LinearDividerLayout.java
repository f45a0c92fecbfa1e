/*
 * A vertical LinearLayout that fills itself from a LinearAdapter and draws a divider only between
 * children, never before the first or after the last.
 */
package com.teldetor.businesscard.widget.linearlist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 纵向排列、子项之间带分割线的布局，子项由 {@link LinearAdapter} 提供
 */
public class LinearDividerLayout extends LinearLayout {

    public LinearDividerLayout(Context context) {
        this(context, null);
    }

    public LinearDividerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearDividerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        if (getDividerDrawable() == null) {
            // Used only when no divider drawable was set, for example through attributes.
            // Overriding getIntrinsicHeight gives it a thickness of 1 pixel, since a ColorDrawable
            // otherwise has no intrinsic height.
            ColorDrawable divider = new ColorDrawable(0xFFE5E5E5) {
                @Override
                public int getIntrinsicHeight() {
                    return 1;
                }
            };
            setDividerDrawable(divider);
        }
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    /**
     * 用adapter的子项替换当前全部子项
     */
    public void setAdapter(LinearAdapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // getView is called once per position, in order, so an adapter that builds new views on
        // each call produces fresh children every time this runs.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, this));
        }
    }
}
