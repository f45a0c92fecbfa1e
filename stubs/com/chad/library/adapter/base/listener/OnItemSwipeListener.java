// Stand-in for com.chad.library.adapter.base.listener.OnItemSwipeListener of
// BaseRecyclerViewAdapterHelper 2.x (served by JitPack only, not by Maven Central).
package com.chad.library.adapter.base.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

/**
 * Told when an item of a BaseItemDraggableAdapter is swiped; positions are data positions.
 */
public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * The swipe ended, whether the item was removed or went back.
     */
    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * The item was swiped away (it has been removed from the data).
     */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
