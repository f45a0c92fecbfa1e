// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.ui.listview.MessageListView): the chat's message
// list; it tells its listener when the user starts touching it (the chat then folds its input panel away) and when
// it is pulled at the top (older messages are loaded).
package com.netease.nim.uikit.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class MessageListView extends ListView {

    public interface OnListViewEventListener {
        void onListViewStartScroll();
    }

    public interface OnRefreshListener {
        /** The list was scrolled to its top: load older items. */
        void onRefreshFromStart();
    }

    private OnListViewEventListener listViewEventListener;
    private OnRefreshListener refreshListener;

    public MessageListView(Context context) {
        super(context);
        init();
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0 && refreshListener != null) {
                    refreshListener.onRefreshFromStart();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setOnListViewEventListener(OnListViewEventListener listener) {
        this.listViewEventListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && listViewEventListener != null) {
            listViewEventListener.onListViewStartScroll();
        }
        return super.onTouchEvent(event);
    }

    /** True when the last item is fully shown. */
    public boolean isLastItemVisibleCompletely() {
        int count = getCount();
        if (count == 0) {
            return true;
        }
        if (getLastVisiblePosition() < count - 1) {
            return false;
        }
        android.view.View last = getChildAt(getChildCount() - 1);
        return last == null || last.getBottom() <= getHeight() - getPaddingBottom();
    }

    public void scrollToBottom() {
        if (getAdapter() != null && getCount() > 0) {
            setSelection(getCount() - 1);
        }
    }
}
