/*
 * Turns scroll movement of three kinds of scrolling views into simple up and down callbacks. Each
 * overload attaches its own listener and reports direction in its own way: a pixel threshold for
 * RecyclerView, a change in the first visible row for XListView, and a change in scroll offset for
 * NestedScrollView.
 */
package com.teldetor.businesscard.home.utils;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.teldetor.base.widget.xlistview.XListView;

public class ListScrollUtil {
    /**
     * Fires on each scroll step whose dy is beyond ±30 px. For example, dy 20 calls nothing, dy 45
     * calls onScrollUp and dy -45 calls onScrollDown.
     */
    public static void setOnScrollListener(RecyclerView recyclerView, OnScrollListener callback){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 30) {
                    callback.onScrollUp();
                } else if (dy < -30) {
                    callback.onScrollDown();
                }
            }
        });
    }

    public static void setOnScrollListener(XListView xListView, OnScrollListener callback){
        // Captures the listener set at call time and forwards both callbacks to it, so existing
        // list behaviour continues after the listener is replaced.
        final AbsListView.OnScrollListener onScrollListener = xListView.getOnScrollListener();
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mOldFirstItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(onScrollListener != null){
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(onScrollListener!=null){
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The first onScroll only records the position. After that, direction comes from
                // the first visible row, so scrolling within one row reports nothing.
                if(mOldFirstItem == -1){
                    mOldFirstItem = firstVisibleItem;
                    return;
                }
                if(firstVisibleItem > mOldFirstItem){
                    callback.onScrollUp();
                }else if(firstVisibleItem < mOldFirstItem){
                    callback.onScrollDown();
                }
                mOldFirstItem = firstVisibleItem;
            }
        });
    }

    public static void setOnScrollListener(NestedScrollView nestedScrollView, OnScrollListener callback){
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any change in scroll offset fires, with no threshold, once per change event.
                if(scrollY > oldScrollY){
                    callback.onScrollUp();
                }else if(scrollY < oldScrollY){
                    callback.onScrollDown();
                }
            }
        });
    }

    /**
     * The methods have empty bodies, so callers override only the direction they need.
     */
    public static abstract class OnScrollListener {
        public void onScrollUp() {

        };

        public void onScrollDown() {

        };
    }
}
