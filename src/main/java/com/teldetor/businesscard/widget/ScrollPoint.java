/*
 * A centered row of page dots. setSize rebuilds the row and selects the first dot, and
 * setSelectedIndex moves the highlight from the old dot to the new one. Without a point resource
 * the dots are oval drawables that are recolored on selection; with one, only each dot's selected
 * state changes.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 翻页指示点：一行小圆点，选中的一个高亮
 */
public class ScrollPoint extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x66FFFFFF;

    /**
     * -1 means no dot is selected. setSize resets it so that its own setSelectedIndex(0) is not
     * skipped as a repeat.
     */
    private int mSelectedIndex = -1;
    private int mPointRes = 0;

    public ScrollPoint(Context context) {
        this(context, null);
    }

    public ScrollPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 点的图片，选中状态由selected区分；不设置时为白色圆点
     */
    public void setPointRes(int resId) {
        mPointRes = resId;
    }

    /**
     * 设置点的个数，默认选中第一个；只有一页时不显示
     */
    public void setSize(int size) {
        removeAllViews();
        mSelectedIndex = -1;
        // 6 dp dots with 3 dp on each side give a 12 dp step between dot centers.
        int dot = dp2px(6);
        int margin = dp2px(3);
        for (int i = 0; i < size; i++) {
            View point = new View(getContext());
            LayoutParams params = new LayoutParams(dot, dot);
            params.leftMargin = margin;
            params.rightMargin = margin;
            if (mPointRes != 0) {
                point.setBackgroundResource(mPointRes);
            } else {
                point.setBackgroundDrawable(createDot(COLOR_NORMAL));
            }
            addView(point, params);
        }
        // One page or none hides the row. With zero dots, the following setSelectedIndex(0) does
        // nothing because index 0 is out of range.
        setVisibility(size > 1 ? VISIBLE : GONE);
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        // Out-of-range and repeated indexes are ignored, leaving the highlight where it was.
        if (index < 0 || index >= getChildCount() || index == mSelectedIndex) {
            return;
        }
        if (mSelectedIndex >= 0 && mSelectedIndex < getChildCount()) {
            setPointSelected(getChildAt(mSelectedIndex), false);
        }
        setPointSelected(getChildAt(index), true);
        mSelectedIndex = index;
    }

    private void setPointSelected(View point, boolean selected) {
        point.setSelected(selected);
        if (mPointRes == 0) {
            point.setBackgroundDrawable(createDot(selected ? COLOR_SELECTED : COLOR_NORMAL));
        }
    }

    private GradientDrawable createDot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5, so 17 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
