/*
 * Places visible children in rows from left to right and starts a new row when the next child's
 * width plus margins would pass the available width. onMeasure sizes the view from the widest row
 * and the summed row heights, each row as tall as its tallest child. onLayout repeats the same
 * wrapping with the final bounds and records how many children each row holds, which
 * getViewCountInLine reads. Both passes stop placing children once mMaxLines rows are full.
 */
package com.teldetor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new line when the next child does not fit
 * the width. With setMaxLines the children past the last allowed line are not shown.
 */
public class FlowLayout extends ViewGroup {

    private int mMaxLines = Integer.MAX_VALUE;
    /** Children per laid out line, from the last layout. */
    private final List<Integer> mLineCounts = new ArrayList<Integer>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxLines(int maxLines) {
        // Zero or a negative value removes the limit; requestLayout reruns measure and layout so
        // the new limit takes effect.
        mMaxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
        requestLayout();
    }

    /** How many children the given line (0 based) held in the last layout; 0 past the last line. */
    public int getViewCountInLine(int line) {
        if (line < 0 || line >= mLineCounts.size()) {
            return 0;
        }
        return mLineCounts.get(line);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no bound, so children wrap only if their summed
        // widths pass Integer.MAX_VALUE.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole spec with no width used, so a single child
            // can be as wide as the content area.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 keeps a too-wide first child on its own line instead of wrapping
            // before it. Example: maxWidth 300 and children 120, 120, 120 wide: the third gives
            // 360 > 300, so line one closes at 240 wide and the third starts line two.
            if (lineWidth > 0 && lineWidth + cw > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The wrap just closed the last allowed line, so this child and all later ones fall on
            // hidden lines and take no space.
            if (lines >= mMaxLines) {
                break;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The open line counts only while it is within the limit; after the break, the closed
        // lines already fill it.
        if (lines < mMaxLines) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += lineHeight;
        }
        // EXACTLY takes the given size; otherwise the widest line plus padding, capped at the spec
        // size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mLineCounts.clear();
        // Right edge for children in this view's own coordinates, padding removed.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as onMeasure, now against the width this view was actually given.
            if (count > 0 && x + cw > maxRight) {
                mLineCounts.add(count);
                count = 0;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (mLineCounts.size() >= mMaxLines) {
                // Past the last allowed line: keep the child out of sight.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
            count++;
        }
        // count is 0 when no child was placed after the last wrap, so no empty line is recorded.
        if (count > 0) {
            mLineCounts.add(count);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Both layout passes cast each child's params to MarginLayoutParams without checking; this
        // keeps that cast valid.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
