/*
 * Tab layout styled for an action bar: every constructor runs init, which sets tab mode 1 and 25dp
 * spacing. setTabs wraps the given titles in a TitleTabAdapter that colors the selected tab with
 * the primary text color and the others gray, at the action bar title size.
 */
package com.teldetor.zm.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.zm.R;
import com.teldetor.utils.DensityUtil;

import java.util.List;

public class ActionBarTabLayout extends CommonTabLayout {

    public ActionBarTabLayout(Context context) {
        super(context);
        init();
    }

    public ActionBarTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTabMode(1);
        setTabSpacing(DensityUtil.dp2px(25));
    }

    public void setTabs(List tabs) {
        TitleTabAdapter adapter = new TitleTabAdapter(getContext(), tabs);
        adapter.setSelectedColor(ContextCompat.getColor(getContext(), R.color.text_primary_color));
        adapter.setUnselectedColor(0xFFB4B4B4);
        // Both states are bold, so only color marks the selected tab.
        adapter.setBoldOnSelected(true);
        adapter.setBoldOnUnselected(true);
        // The dimension is read in pixels and converted to sp for the adapter.
        adapter.setTitleSize(DensityUtil.px2sp(getResources().getDimensionPixelSize(R.dimen.action_bar_title_text_size)));
        setTabAdapter(adapter);
    }
}
