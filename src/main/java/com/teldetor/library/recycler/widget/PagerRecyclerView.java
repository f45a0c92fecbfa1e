/*
 * Lays items out in a single horizontal row and uses a PagerSnapHelper so each fling stops on one
 * page. mCurrentItem tracks the page. It changes when scrolling settles on a different snap view,
 * or on a direct jump from setCurrentItem, and each change is reported to the listener.
 */
package com.teldetor.library.recycler.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向逐页滑动的RecyclerView（一页一个条目，滑动停在整页上），用作轮播
 */
public class PagerRecyclerView extends RecyclerView {

    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Starts at 0 whether or not an adapter is set.
     */
    private int mCurrentItem;

    public PagerRecyclerView(Context context) {
        this(context, null);
    }

    public PagerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 滑动到指定页；与当前页相邻时平滑滑动，否则直接跳转
     */
    public void setCurrentItem(int position) {
        // A missing adapter or an out-of-range position is ignored without notice.
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        // Example: from page 2, a target of 3 scrolls smoothly and the change is reported once the
        // scroll goes idle, while a target of 5 jumps and is reported at once. A target of 2 also
        // takes the jump branch and is reported even though the page does not change.
        if (Math.abs(position - mCurrentItem) == 1) {
            smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
            onPageChanged(position, true);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // The snap view is the page the helper settled on. Its adapter position is compared
            // with mCurrentItem, so a scroll that returns to the same page reports nothing.
            View snap = mSnapHelper.findSnapView(mLayoutManager);
            if (snap != null) {
                onPageChanged(mLayoutManager.getPosition(snap), false);
            }
        }
    }

    private void onPageChanged(int position, boolean always) {
        // always forces an update and a report even when the position equals mCurrentItem.
        if (always || position != mCurrentItem) {
            mCurrentItem = position;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * 翻页回调
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
