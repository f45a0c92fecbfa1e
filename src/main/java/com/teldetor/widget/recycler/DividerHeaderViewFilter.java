/*
 * Decides which RecyclerView items the divider decoration filters: a position counts when it is at
 * or below the adapter's header count, and otherwise the superclass decides. With two headers,
 * positions 0, 1 and 2 return true.
 */
package com.teldetor.widget.recycler;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.widget.DividerItemDecoration;

public class DividerHeaderViewFilter extends DividerItemDecoration.HeaderAndFooterFilter {

    private CommonAdapter mAdapter;

    public DividerHeaderViewFilter(CommonAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean filter(RecyclerView parent, @Nullable View child, int position) {
        return position <= mAdapter.getHeaderLayoutCount() || super.filter(parent, child, position);
    }
}
