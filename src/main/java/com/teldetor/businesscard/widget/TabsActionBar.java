/*
 * An action bar whose title area holds a row of tabs instead of text. buildTitle, the title hook
 * of CommonActionBar, creates the ActionBarTabs, and setTabs, setOnTabClickListener and
 * setTabChecked forward to it, so they need buildTitle to have run.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.widget.tabs.ActionBarTabs;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.mobilecardProphet.R;

import java.util.List;

public class TabsActionBar extends CommonActionBar {

    /**
     * Neither field has an initializer, so values assigned during the super constructor are not
     * overwritten when this constructor's body runs.
     */
    private ActionBarTabs mTabs;
    private int mTabWidth;

    public TabsActionBar(Context context) {
        this(context, null);
    }

    public TabsActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabsActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tabs_action_bar);
        // It defaults to 0 when unset and is passed as-is to setTabWidth.
        mTabWidth = typedArray.getDimensionPixelSize(R.styleable.tabs_action_bar_tabsActionBarTabWidth, 0);
        typedArray.recycle();
        // The super constructor built the tabs (buildTitle) before the width was read.
        mTabs.setTabWidth(mTabWidth);
    }

    /**
     * Text titles are ignored, since the tabs take the title's place.
     */
    @Deprecated
    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    protected View buildTitle(String title) {
        // mTabWidth can still be 0 here when this runs from the super constructor.
        mTabs = new ActionBarTabs(getContext());
        mTabs.setTabWidth(mTabWidth);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(45));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mTabs.setLayoutParams(layoutParams);
        return mTabs;
    }

    public void setTabs(List<CommonTabs.Tab> tabs) {
        mTabs.setTabs(tabs);
    }

    public void setOnTabClickListener(CommonTabs.OnTabClickListener onTabClickListener) {
        mTabs.setOnTabClickListener(onTabClickListener);
    }

    public void setTabChecked(int position) {
        mTabs.setTabChecked(position);
    }

}
