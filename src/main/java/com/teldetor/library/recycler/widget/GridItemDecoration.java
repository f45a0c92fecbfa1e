/*
 * Gives each item offsets chosen so that every column gives up the same total width to gaps and
 * borders, which keeps the columns equal in width. It then paints a strip of the divider color to
 * the right of and below each visible child. The span count comes from a grid or staggered layout
 * manager; any other manager counts as one column.
 */
package com.teldetor.library.recycler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.teldetor.mobilecard.R;

/**
 * 网格分割线：相邻格子之间留dividerSize的间隔并以color填充；border为网格四周的外边距（像素）。
 * 每列分到的间隔相同，所以各列等宽。
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDividerSize;
    private int mBorder;

    public GridItemDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.recycler_divider_color));
        mDividerSize = context.getResources().getDimensionPixelSize(R.dimen.recycler_divider_size);
    }

    public GridItemDecoration setColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    public GridItemDecoration setDividerSize(int size) {
        mDividerSize = size;
        return this;
    }

    public GridItemDecoration setBorder(int border) {
        mBorder = border;
        return this;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        // Any other layout manager is treated as a single column.
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        // The column is the position modulo the span count, which matches a grid in which every
        // item takes one span. For staggered layouts the item's real span index replaces it once
        // assigned (non-negative).
        int column = position % spanCount;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            if (spanIndex >= 0) {
                column = spanIndex;
            }
        }
        int row = position / spanCount;
        int lastRow = (itemCount - 1) / spanCount;
        // 总横向留白 = 2*border + (spanCount-1)*divider，均分到每列
        int total = 2 * mBorder + (spanCount - 1) * mDividerSize;
        // Example: with 2 spans, border 10 and divider 12, the total is 32, so 16 per column.
        // Column 0 gets left 10 and right 6; column 1 gets left 10 + 12 - 16 = 6 and right 10. The
        // gap between them is 6 + 6 = 12 and both outer edges are 10. When the total does not
        // divide evenly, integer division can make the two outer edges differ slightly.
        int perColumn = total / spanCount;
        int left = mBorder + column * mDividerSize - column * perColumn;
        int right = perColumn - left;
        // Only the first row gets a top border, and only the last row, computed from
        // state.getItemCount, gets a bottom border instead of a divider.
        int top = row == 0 ? mBorder : 0;
        int bottom = row == lastRow ? mBorder : mDividerSize;
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing is skipped entirely when the size is not positive or the color is transparent.
        if (mDividerSize <= 0 || mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // 右侧与下方的间隔
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerSize,
                    child.getBottom() + mDividerSize, mPaint);
            // This rect covers the strip under the child; the one above covers the strip to its
            // right, extended down to the corner.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom() + mDividerSize, mPaint);
        }
    }
}
