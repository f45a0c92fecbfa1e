// Stand-in for com.chad.library.adapter.base.listener.OnItemDragListener of
// BaseRecyclerViewAdapterHelper 2.x (served by JitPack only, not by Maven Central).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Told when an item of a BaseItemDraggableAdapter starts, moves and ends a drag; positions are
 * data positions.
 */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
