/*
 * Reuses the text tabs of CommonTabs and underlines the checked tab, removing the underline when
 * it is unchecked.
 */
package com.teldetor.businesscard.widget.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 直播详情页顶部分栏：选中的标签文字为主题色并带下划线
 */
public class LiveTopTabs extends CommonTabs {

    public LiveTopTabs(Context context) {
        this(context, null);
    }

    public LiveTopTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTopTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setTabCheckedStyle(View tab, boolean isChecked) {
        super.setTabCheckedStyle(tab, isChecked);
        if (tab instanceof TextView) {
            TextView text = (TextView) tab;
            // The underline flag is set on the paint, which does not redraw the view by itself, so
            // invalidate is needed to show the change.
            text.getPaint().setUnderlineText(isChecked);
            text.invalidate();
        }
    }
}
