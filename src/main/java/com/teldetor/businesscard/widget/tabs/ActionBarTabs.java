/*
 * Replaces the equal-share tab width of CommonTabs with a fixed pixel width or wrap-content.
 */
package com.teldetor.businesscard.widget.tabs;

import android.content.Context;

/**
 * 标题栏中的分栏：每个标签宽度固定，整体按内容宽度居中
 */
public class ActionBarTabs extends CommonTabs {

    private int mTabWidth;

    public ActionBarTabs(Context context) {
        super(context);
    }

    /**
     * 每个标签的宽度(px)，0时按文字宽度
     */
    public void setTabWidth(int tabWidth) {
        mTabWidth = tabWidth;
    }

    @Override
    protected LayoutParams createTabLayoutParams() {
        // This is read only when setTabs builds the tabs, so set the width before calling setTabs.
        return new LayoutParams(mTabWidth > 0 ? mTabWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
