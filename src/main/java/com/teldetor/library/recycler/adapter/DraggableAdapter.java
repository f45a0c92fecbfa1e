/*
 * Adds drag-to-reorder to CommonAdapter through an ItemTouchHelper attached in the constructor.
 * The helper asks DragCallback which rows may move. Each move step reorders the backing list at
 * once and notifies the adapter, and the start and end of a drag go to the OnDragListener. Header
 * and footer rows are excluded by converting adapter positions to data indexes, and swiping is
 * always off.
 */
package com.teldetor.library.recycler.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.teldetor.library.recycler.listener.OnDragListener;

import java.util.Collections;
import java.util.List;

/**
 * 可拖动排序的列表适配器：setDraggable(true)后可拖动；setDragOnLongPress(true)时长按开始拖动。
 * isDraggedItemDraggable决定某位置能否拖动，也不能拖到不可拖动的位置上。拖动结束时数据已按新顺序排列。
 */
public abstract class DraggableAdapter<T> extends CommonAdapter<T> {

    private boolean mDraggable;
    private boolean mDragOnLongPress;
    private OnDragListener mOnDragListener;
    /**
     * Data index where the current drag began, or -1 when no drag is in progress. It also keeps
     * onItemDragEnd from firing for touches that never became drags.
     */
    private int mDragFrom = -1;

    public DraggableAdapter(RecyclerView recyclerView, @LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        // The helper is attached to the given RecyclerView here, whether or not this adapter is
        // later set on it.
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(recyclerView);
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public void setDragOnLongPress(boolean dragOnLongPress) {
        mDragOnLongPress = dragOnLongPress;
    }

    public void setOnDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    /**
     * @param position 列表中的位置
     * @return 该位置的条目能否拖动，默认都能
     */
    public boolean isDraggedItemDraggable(int position) {
        return true;
    }

    private int toDataPosition(RecyclerView.ViewHolder holder) {
        // With two header views, adapter position 5 is data index 3, and header rows give negative
        // values.
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }

    private boolean isDataItem(RecyclerView.ViewHolder holder) {
        int pos = toDataPosition(holder);
        // Also false for footer or loading rows past the end, and for unbound holders, whose
        // adapter position is -1.
        return pos >= 0 && pos < getData().size();
    }

    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isLongPressDragEnabled() {
            // Read on each touch, so changing either flag takes effect on the next long press.
            return mDraggable && mDragOnLongPress;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Zero flags tell ItemTouchHelper this row cannot be dragged. isDraggedItemDraggable
            // receives the layout position, which still counts headers.
            if (!mDraggable || !isDataItem(viewHolder) || !isDraggedItemDraggable(viewHolder.getLayoutPosition())) {
                return makeMovementFlags(0, 0);
            }
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // Grid layouts allow moves in four directions; other layout managers allow only up and
            // down.
            int dragFlags = lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager
                    ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                    : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Returning false keeps the row in place, so a row that cannot be dragged also cannot
            // be displaced.
            if (!isDataItem(source) || !isDataItem(target) || !isDraggedItemDraggable(target.getLayoutPosition())) {
                return false;
            }
            int from = toDataPosition(source);
            int to = toDataPosition(target);
            List<T> data = getData();
            // Adjacent swaps shift the rows in between by one. Moving from 1 to 4 swaps 1–2, 2–3
            // and 3–4, so the dragged item ends at index 4 and the old items 2 to 4 move to 1 to
            // 3.
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            // The notification uses adapter positions, which include headers, unlike from and to.
            notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
            if (mOnDragListener != null) {
                mOnDragListener.onItemDragMoving(source, from, target, to);
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                mDragFrom = toDataPosition(viewHolder);
                if (mOnDragListener != null) {
                    mOnDragListener.onItemDragStart(viewHolder, mDragFrom);
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (mDragFrom != -1) {
                mDragFrom = -1;
                if (mOnDragListener != null) {
                    // The end position is read again from the holder, so it is where the item
                    // finally landed.
                    mOnDragListener.onItemDragEnd(viewHolder, toDataPosition(viewHolder));
                }
            }
        }
    }
}
