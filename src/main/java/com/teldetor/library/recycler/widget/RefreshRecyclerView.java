/*
 * Creates its own full-size RecyclerView with a vertical LinearLayoutManager and forwards adapter,
 * decoration and scroll calls to it.
 */
package com.teldetor.library.recycler.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 内含一个RecyclerView（纵向线性布局）的RefreshLayout。
 */
public class RefreshRecyclerView extends RefreshLayout {

    private RecyclerView mRecyclerView;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // addView triggers onViewAdded in RefreshLayout, which attaches the load-more scroll
        // listener to this list.
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Load-more needs a non-empty adapter, so it stays inactive until an adapter with items is
        // set here.
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }
}
