/*
 * A RecyclerView that falls back to a vertical LinearLayoutManager when none is given.
 */
package com.teldetor.library.recycler.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 默认使用纵向线性布局的RecyclerView，用作列表。
 */
public class RecyclerListView extends RecyclerView {

    public RecyclerListView(Context context) {
        this(context, null);
    }

    public RecyclerListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The check keeps any layout manager the superclass constructor already set, for example
        // one named in the XML layoutManager attribute.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
