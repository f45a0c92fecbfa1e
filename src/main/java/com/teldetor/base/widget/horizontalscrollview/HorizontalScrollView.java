package com.teldetor.base.widget.horizontalscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A scrolling row of tabs whose views come from a HorizontalScrollViewAdapter. A tap on a tab
 * goes to onMyItemClick; selectPosition redraws the tabs and scrolls the selected one into view
 * (with its left and right neighbours when setUseLeftAndRight(true)).
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {

    private LinearLayout mContainer;
    private HorizontalScrollViewAdapter mAdapter;
    private List<?> mData;
    private boolean mUseLeftAndRight;
    private int mSelected = -1;

    public HorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** When set, a selected tab is scrolled so that the tabs beside it show too. */
    public void setUseLeftAndRight(boolean useLeftAndRight) {
        mUseLeftAndRight = useLeftAndRight;
    }

    public void setAdapter(HorizontalScrollViewAdapter adapter) {
        mAdapter = adapter;
        refresh();
    }

    /** The items behind the tabs; the tabs are built again from the adapter. */
    public void setData(List<?> data) {
        mData = data;
        refresh();
    }

    public List<?> getData() {
        return mData;
    }

    private void refresh() {
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mContainer.addView(buildItem(i), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private View buildItem(final int position) {
        View view = mAdapter.getView(this, position, position == mSelected);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.onMyItemClick(v, position);
                }
            }
        });
        return view;
    }

    /** Marks the tab at position as selected, redraws the tabs and scrolls it into view. */
    public void selectPosition(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        View old = mSelected >= 0 && mSelected < mContainer.getChildCount() ? mContainer.getChildAt(mSelected) : null;
        mSelected = position;
        refresh();
        final View selected = mContainer.getChildAt(position);
        mAdapter.onMyItemSelected(selected, old);
        post(new Runnable() {
            @Override
            public void run() {
                scrollToItem(mSelected);
            }
        });
    }

    private void scrollToItem(int position) {
        if (position < 0 || position >= mContainer.getChildCount()) {
            return;
        }
        int first = position;
        int last = position;
        if (mUseLeftAndRight) {
            first = Math.max(0, position - 1);
            last = Math.min(mContainer.getChildCount() - 1, position + 1);
        }
        int left = mContainer.getChildAt(first).getLeft();
        int right = mContainer.getChildAt(last).getRight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int scrollX = getScrollX();
        if (left < scrollX) {
            smoothScrollTo(left, 0);
        } else if (right > scrollX + width) {
            smoothScrollTo(right - width, 0);
        }
    }

    public interface HorizontalScrollViewAdapter {
        int getCount();

        /** The view of one tab; isSelected is true for the selected tab. */
        View getView(View parent, int position, boolean isSelected);

        void onMyItemClick(View v, int position);

        void onMyItemSelected(View selectedView, View oldSelectedView);
    }
}
