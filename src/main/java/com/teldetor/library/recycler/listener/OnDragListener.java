/*
 * Callbacks for drag-to-reorder: called once when a drag begins, on each move from one position to
 * another, and once when the drag ends.
 */
package com.teldetor.library.recycler.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 列表条目拖动排序的回调；位置为数据中的位置
 */
public interface OnDragListener {

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
