/*
 * Reserves a strip of mDividerSize pixels below each item (vertical) or to its right (horizontal)
 * and paints it in one color. getItemOffsets and onDraw ask the same filter for each adapter
 * position, so a skipped item gets neither the space nor the paint. The default filter skips the
 * last item, and skips every item when no adapter is set.
 */
package com.teldetor.library.recycler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.mobilecard.R;

/**
 * 列表分割线：纵向列表画在每项下方，横向列表画在每项右侧。最后一项之后不画；
 * 可用{@link HeaderAndFooterFilter}跳过更多位置（如头部视图）。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation value other than VERTICAL is laid out as horizontal.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mOrientation;
    private int mDividerSize;
    /**
     * Never null, because both setters replace null with a filter object.
     */
    private HeaderAndFooterFilter mFilter = new HeaderAndFooterFilter();

    public DividerItemDecoration(Context context) {
        this(context, VERTICAL);
    }

    /**
     * @param orientation {@link #HORIZONTAL}或{@link #VERTICAL}
     */
    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(ContextCompat.getColor(context, R.color.recycler_divider_color));
        mDividerSize = context.getResources().getDimensionPixelSize(R.dimen.recycler_divider_size);
    }

    public DividerItemDecoration setColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    public DividerItemDecoration setDividerSize(int size) {
        mDividerSize = size;
        return this;
    }

    public DividerItemDecoration setFilter(HeaderAndFooterFilter filter) {
        // Null restores the default last-item filter, whereas in setOnFilterListener null means no
        // item is skipped.
        mFilter = filter == null ? new HeaderAndFooterFilter() : filter;
        return this;
    }

    /**
     * listener决定跳过的位置；null时每一项（含最后一项）都有分割线
     */
    public DividerItemDecoration setOnFilterListener(@Nullable HeaderAndFooterFilter listener) {
        mFilter = listener != null ? listener : new HeaderAndFooterFilter() {
            @Override
            public boolean filter(RecyclerView parent, @Nullable View child, int position) {
                return false;
            }
        };
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with NO_POSITION, such as one being removed, gets no offset.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || mFilter.filter(parent, view, position)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is painted when the size is zero or negative or the color is fully transparent;
        // the offsets are still applied.
        if (mDividerSize <= 0 || mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || mFilter.filter(parent, child, position)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // Adding the translation keeps the divider attached to its item while the item is
                // animated.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // A vertical divider spans the list width inside its horizontal padding and runs
                // from the item's bottom edge plus margin down by mDividerSize.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDividerSize, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                // A horizontal divider is exactly as tall as the item.
                c.drawRect(left, child.getTop(), left + mDividerSize, child.getBottom(), mPaint);
            }
        }
    }

    /**
     * 决定哪些位置不画分割线；默认只跳过最后一项
     */
    public static class HeaderAndFooterFilter {

        public boolean filter(RecyclerView parent, @Nullable View child, int position) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Example: with 5 items, positions 0 to 3 pass and position 4 (5 - 1) is skipped. An
            // empty adapter gives a count minus one of -1, so every position is skipped.
            return adapter == null || position >= adapter.getItemCount() - 1;
        }
    }
}
