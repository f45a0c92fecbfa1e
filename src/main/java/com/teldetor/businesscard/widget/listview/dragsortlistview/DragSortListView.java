/*
 * Keeps a drop listener, a drag controller and an enable flag. Turning drag off cancels any drag
 * in the controller, getItemView maps a data position to a row on screen, and drop passes the
 * final positions to the listener.
 */
package com.teldetor.businesscard.widget.listview.dragsortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可拖动排序的列表。拖动由 {@link DragSortController} 识别；松手时把起止位置交给
 * {@link DropListener}，由它调整数据并刷新。
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    private DragSortController mFloatViewManager;
    /**
     * Starts false, so dragging stays off until setDragEnabled(true) is called.
     */
    private boolean mDragEnabled = false;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    /**
     * 拖动时提供跟随效果的控制器
     */
    public void setFloatViewManager(DragSortController manager) {
        mFloatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
        if (!enabled && mFloatViewManager != null) {
            mFloatViewManager.cancelDrag();
        }
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /**
     * 数据位置对应的可见子项，不可见时为null
     */
    View getItemView(int position) {
        // getFirstVisiblePosition counts header rows, so the header count is added first. For
        // example, position 4 with 1 header and first visible 2 gives child index 3.
        int index = position + getHeaderViewsCount() - getFirstVisiblePosition();
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    void drop(int from, int to) {
        // Without a listener, the drop is ignored and the data stays unchanged.
        if (mDropListener != null) {
            mDropListener.drop(from, to);
        }
    }
}
