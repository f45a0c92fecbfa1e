/*
 * Draws a filled bar under the current tab of a CommonTabLayout. onScrolled works out the bar's
 * rectangle from the child at index left and the next child, blending their centers and widths by
 * the scroll fraction. onDraw then paints the stored rectangle. The bar's width is the fixed width
 * when one is set; otherwise it is the adapter's content width, capped at the tab's own width.
 */
package com.teldetor.library.tablayout.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TabLayoutAdapter;
import com.teldetor.mobilecard.R;

/**
 * <pre>
 *  在选中标签底部绘制一条横线，翻页时横线在相邻两个标签之间平滑移动。
 *  未设置宽度时，横线与标签内容（适配器的getActualWidth）等宽。
 * </pre>
 */
public class StripTabIndicator extends TabIndicator {

    /**
     * Starts from the theme color or the library default; setIndicatorColor replaces it.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar's last computed bounds. It is empty until onScrolled first succeeds, so onDraw draws
     * nothing before that.
     */
    private final RectF mRect = new RectF();
    /**
     * Bar height in pixels.
     */
    private int mHeight;
    private int mWidth;
    private int mMargin;

    /**
     * @param context
     * @param heightDp 横线高度，单位dp
     */
    public StripTabIndicator(Context context, int heightDp) {
        TypedArray a = context.obtainStyledAttributes(R.styleable.CommonTabLayoutTabIndicator);
        mPaint.setColor(a.getColor(R.styleable.CommonTabLayoutTabIndicator_tabLayoutIndicatorStripColor,
                ContextCompat.getColor(context, R.color.tab_layout_indicator_strip_color)));
        int defHeight = a.getDimensionPixelSize(R.styleable.CommonTabLayoutTabIndicator_tabLayoutIndicatorStripHeight,
                context.getResources().getDimensionPixelSize(R.dimen.tab_layout_indicator_strip_height));
        a.recycle();
        // A positive dp height is converted with density, for example 2dp at density 3 gives 6px;
        // 0 or a negative value uses the theme or default height.
        mHeight = heightDp > 0
                ? Math.round(heightDp * context.getResources().getDisplayMetrics().density) : defHeight;
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * 横线的固定宽度（像素），0表示与标签内容等宽
     */
    public void setIndicatorWidth(int width) {
        mWidth = width;
    }

    /**
     * 横线与标签栏底边的距离（像素）
     */
    public void setIndicatorMargin(int margin) {
        mMargin = margin;
    }

    @Override
    protected boolean onScrolled(int left, float fraction, CommonTabLayout parent) {
        View from = parent.getChildAt(left);
        // With no child at left, for example in an empty layout, the previous rectangle is kept
        // and false is returned.
        if (from == null) {
            return false;
        }
        View to = parent.getChildAt(left + 1);
        float fromCenter = (from.getLeft() + from.getRight()) / 2f;
        float fromWidth = widthOf(parent, left, from);
        float center = fromCenter;
        float width = fromWidth;
        // At fraction 0, or on the last tab, the bar stays on the from tab. With centers 100 and
        // 300 and fraction 0.25, the center is 100 + 200 × 0.25 = 150.
        if (to != null && fraction > 0) {
            float toCenter = (to.getLeft() + to.getRight()) / 2f;
            center = fromCenter + (toCenter - fromCenter) * fraction;
            width = fromWidth + (widthOf(parent, left + 1, to) - fromWidth) * fraction;
        }
        // The margin lifts the bar's bottom edge above the bottom of the layout.
        float bottom = parent.getHeight() - mMargin;
        mRect.set(center - width / 2f, bottom - mHeight, center + width / 2f, bottom);
        return true;
    }

    private float widthOf(CommonTabLayout parent, int index, View tab) {
        if (mWidth > 0) {
            return mWidth;
        }
        TabLayoutAdapter adapter = parent.getTabAdapter();
        int actual = adapter != null ? adapter.getActualWidth(index) : 0;
        // Content wider than the tab is cut to the tab width. An adapter width of 0, or having no
        // adapter, gives the full tab width.
        return actual > 0 ? Math.min(actual, tab.getWidth()) : tab.getWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!mRect.isEmpty()) {
            canvas.drawRect(mRect, mPaint);
        }
    }
}
