/*
 * Makes a ListView report the full height of all its rows, so an enclosing scroll container does
 * the scrolling.
 */
package com.teldetor.base.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 类描述：展开全部条目高度的ListView<p>
 * 应用场景：<p>
 * 嵌套在ScrollView中使用，由外层ScrollView负责滚动
 * </p>
 */

public class ScrollableListView extends ListView {

    public ScrollableListView(Context context) {
        super(context);
    }

    public ScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the 30 bits a MeasureSpec reserves for size.
        // The AT_MOST bound is then effectively unlimited, so the list measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
