/*
 * Builds one view per Tab in a horizontal row, gives each tab equal width by default, and keeps
 * the checked index in step with mTabViews. setTabs rebuilds everything and checks index 0; a
 * click checks its tab and then tells the listener. Subclasses change the width, the tab view and
 * the look through the three protected hooks.
 */
package com.teldetor.businesscard.widget.tabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分栏控件：一行平分的标签，点击时选中并通知 {@link OnTabClickListener}。
 * <p>
 * Subclasses build their own tab views in {@link #buildTab(Tab)} and style the checked state in
 * {@link #setTabCheckedStyle(View, boolean)}. Positions are the tabs' indexes in the list.
 */
public class CommonTabs extends LinearLayout {

    /**
     * 标签
     */
    public static class Tab {
        public int id;
        public String name;

        public Tab(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position, View view);
    }

    /**
     * Holds the tab views in the same order as the child views; positions index into this list.
     */
    private final List<View> mTabViews = new ArrayList<>();
    private OnTabClickListener mOnTabClickListener;
    /**
     * -1 means no tab is checked, as after setTabs clears the tabs.
     */
    private int mCheckedPosition = -1;

    public CommonTabs(Context context) {
        this(context, null);
    }

    public CommonTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置标签，默认选中第一个
     */
    public void setTabs(List<Tab> tabs) {
        removeAllViews();
        mTabViews.clear();
        // The reset is needed because setTabChecked skips the position already checked. A stale 0
        // would leave the new first tab unstyled.
        mCheckedPosition = -1;
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy of i for the click listener, so each listener keeps its own index.
            final int position = i;
            View tabView = buildTab(tabs.get(i));
            LayoutParams params = createTabLayoutParams();
            addView(tabView, params);
            mTabViews.add(tabView);
            // Every tab starts with the unchecked look before the first one is checked.
            setTabCheckedStyle(tabView, false);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called even when the tapped tab was already checked;
                    // setTabChecked simply does nothing in that case.
                    setTabChecked(position);
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClick(position, v);
                    }
                }
            });
        }
        if (!mTabViews.isEmpty()) {
            setTabChecked(0);
        }
    }

    protected LayoutParams createTabLayoutParams() {
        // Zero width with weight 1 splits the row equally, so three tabs each take a third.
        return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    /**
     * 选中position位置的标签，不通知监听
     */
    public void setTabChecked(int position) {
        if (position < 0 || position >= mTabViews.size() || position == mCheckedPosition) {
            return;
        }
        // The bounds check covers the -1 starting value.
        if (mCheckedPosition >= 0 && mCheckedPosition < mTabViews.size()) {
            setTabCheckedStyle(mTabViews.get(mCheckedPosition), false);
        }
        mCheckedPosition = position;
        setTabCheckedStyle(mTabViews.get(position), true);
    }

    /**
     * 默认标签：居中的文字
     */
    protected View buildTab(Tab tab) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setSingleLine();
        text.setText(tab.name);
        return text;
    }

    /**
     * 默认样式：选中时主题色加粗
     */
    protected void setTabCheckedStyle(View tab, boolean isChecked) {
        // setSelected works on any view, so custom tabs can use selector drawables. Text colour
        // and weight change only for a TextView.
        tab.setSelected(isChecked);
        if (tab instanceof TextView) {
            TextView text = (TextView) tab;
            text.setTextColor(isChecked ? 0xFFFF6600 : Color.parseColor("#333333"));
            text.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
