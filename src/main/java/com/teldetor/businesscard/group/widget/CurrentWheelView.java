/*
 * A ScrollView that holds a vertical LinearLayout with one TextView per item, padded with offset
 * blank strings at both ends. The first TextView created is measured to fix the row height, and
 * that height sets both the column and this view to display-count rows. Every scroll change
 * recolours the row nearest the centre. Lifting the finger starts a task that polls every 50 ms
 * until scrollY stops changing, then snaps to a row and calls the listener. setOffset must come
 * before setItems, because the padding and row count are computed there.
 */
package com.teldetor.businesscard.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: the items scroll in a column of offset * 2 + 1 visible rows and the
 * middle row is the choice. When scrolling stops the wheel snaps to the nearest row and reports
 * it; the index handed to the listener counts the offset blank rows at the top, so with offset 1
 * the first item comes as index 1.
 */
public class CurrentWheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#bbbbbb");

    private LinearLayout mViews;
    private List<String> mItems = new ArrayList<>();
    /**
     * Number of blank rows added at each end, which is also the number of rows shown above and
     * below the centre row.
     */
    private int mOffset = 1;
    /**
     * Stays 0 until setItems; it is computed there before any view is created, because createView
     * sizes the view from it.
     */
    private int mDisplayItemCount;
    /**
     * Index into mItems, counting the leading blank rows.
     */
    private int mSelectedIndex = 1;
    /**
     * 0 until the first createView measures a row. It is never reset, so later setItems calls keep
     * the first height.
     */
    private int mItemHeight = 0;
    private OnWheelViewListener mListener;
    private Runnable mScrollerTask;
    /**
     * The scroll position seen by the last poll; when two polls agree, the scroll has ended.
     */
    private int mInitialY;

    public CurrentWheelView(Context context) {
        super(context);
        init(context);
    }

    public CurrentWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CurrentWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
        mScrollerTask = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                if (mInitialY - newY != 0) {
                    // still moving: look again shortly
                    mInitialY = getScrollY();
                    postDelayed(mScrollerTask, 50);
                    return;
                }
                // No row height is known yet (no items), so there is nothing to snap to and the
                // division below would fail.
                if (mItemHeight == 0) {
                    return;
                }
                // Rounds to the nearest row. With a height of 100 and offset 1: Y 260 has
                // remainder 60 > 50, so it scrolls to 300 and the index is 2+1+1 = 4. Y 230
                // scrolls to 200 and the index is 3.
                final int remainder = mInitialY % mItemHeight;
                final int divided = mInitialY / mItemHeight;
                if (remainder == 0) {
                    mSelectedIndex = divided + mOffset;
                    onSelectedCallBack();
                } else if (remainder > mItemHeight / 2) {
                    smoothScrollTo(0, mInitialY - remainder + mItemHeight);
                    mSelectedIndex = divided + mOffset + 1;
                    onSelectedCallBack();
                } else {
                    smoothScrollTo(0, mInitialY - remainder);
                    mSelectedIndex = divided + mOffset;
                    onSelectedCallBack();
                }
                // This equals the snapped scroll Y, so the target row is coloured before the
                // smooth scroll finishes.
                refreshItemView(mSelectedIndex * mItemHeight - mOffset * mItemHeight);
            }
        };
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    /** The items to choose from; the first one is selected. */
    public void setItems(List<String> list) {
        mItems.clear();
        mItems.addAll(list);
        // Each pass adds one blank at the front and one at the back, so n items become n + 2 *
        // offset entries.
        for (int i = 0; i < mOffset; i++) {
            mItems.add(0, "");
            mItems.add("");
        }
        mDisplayItemCount = mOffset * 2 + 1;
        mSelectedIndex = mOffset;
        mViews.removeAllViews();
        for (String item : mItems) {
            mViews.addView(createView(item));
        }
        // At scroll 0 the centre row is index offset, which is the first real item.
        refreshItemView(0);
    }

    public List<String> getItems() {
        return mItems;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    /** Index among the items given to setItems (0 = the first). */
    public int getSeletedIndex() {
        // Unlike the listener, which receives the padded index, this removes the padding.
        return mSelectedIndex - mOffset;
    }

    public String getSeletedItem() {
        // Uses the padded index directly, so it returns the same entry the centre row shows.
        return mItems.get(mSelectedIndex);
    }

    /**
     * position counts real items. Scrolling to position * row height puts that item in the centre,
     * because the leading blank rows fill the space above it. The scroll is posted to run after
     * layout, and the listener is not called.
     */
    public void setSeletion(final int position) {
        mSelectedIndex = position + mOffset;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * mItemHeight);
            }
        });
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first view created, the leading blank when the offset is above 0, is measured
        // with an unspecified size; its height becomes the row height.
        if (mItemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = tv.getMeasuredHeight();
            mViews.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight * mDisplayItemCount));
            // When layout params already exist, only their height is replaced and the width is
            // kept.
            setLayoutParams(getLayoutParams() == null
                    ? new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight * mDisplayItemCount)
                    : resize(getLayoutParams()));
        }
        return tv;
    }

    private android.view.ViewGroup.LayoutParams resize(android.view.ViewGroup.LayoutParams lp) {
        lp.height = mItemHeight * mDisplayItemCount;
        return lp;
    }

    private void refreshItemView(int y) {
        // Picks the row at the centre for scroll y, rounding up past half a row. With height 100
        // and offset 1, y 160 gives 1+1+1 = 3.
        int position = mItemHeight == 0 ? 0 : y / mItemHeight + mOffset;
        if (mItemHeight != 0) {
            int remainder = y % mItemHeight;
            if (remainder > mItemHeight / 2) {
                position = y / mItemHeight + mOffset + 1;
            }
        }
        for (int i = 0; i < mViews.getChildCount(); i++) {
            View child = mViews.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    private void onSelectedCallBack() {
        // The bounds check keeps the callback off indexes outside the padded list.
        if (mListener != null && mSelectedIndex >= 0 && mSelectedIndex < mItems.size()) {
            mListener.onSelected(mSelectedIndex, mItems.get(mSelectedIndex));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new scrollY, so the colours follow the finger and any fling frame by frame.
        refreshItemView(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Polling starts only on release. A fling that goes on after release keeps changing
        // scrollY, so the task keeps posting itself until the fling ends.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mInitialY = getScrollY();
            postDelayed(mScrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // slower fling so the wheel does not race past the items
        super.fling(velocityY / 3);
    }
}
