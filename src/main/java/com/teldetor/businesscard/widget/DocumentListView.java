/*
 * A ListView that turns on nested scrolling, so an enclosing nested-scrolling parent such as a
 * collapsing layout can react to its scrolls.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 直播文档列表：在可折叠的详情页中与外层联动滚动
 */
public class DocumentListView extends ListView {

    public DocumentListView(Context context) {
        this(context, null);
    }

    public DocumentListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DocumentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setNestedScrollingEnabled exists only from API 21; on older versions the list scrolls
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
    }
}
