/*
 * Reads the four spacings once, in the constructor, and gives every item the same offsets, so
 * changing the map afterwards has no effect.
 */
package com.teldetor.businesscard.live.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * 给 RecyclerView 每一项四周留出间距，间距按 top_decoration、bottom_decoration、
 * left_decoration、right_decoration 取值（px），缺少的一边为 0
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    private final int mTop;
    private final int mBottom;
    private final int mLeft;
    private final int mRight;

    public SpacesItemDecoration(Map<String, Integer> spaces) {
        mTop = valueOf(spaces, TOP_DECORATION);
        mBottom = valueOf(spaces, BOTTOM_DECORATION);
        mLeft = valueOf(spaces, LEFT_DECORATION);
        mRight = valueOf(spaces, RIGHT_DECORATION);
    }

    private static int valueOf(Map<String, Integer> spaces, String key) {
        // A null map gives 0 on all four sides rather than failing.
        if (spaces == null) {
            return 0;
        }
        Integer value = spaces.get(key);
        // Example: the map {top_decoration: 8, left_decoration: 4} gives top 8, left 4, and 0 for
        // bottom and right.
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every position gets the same offsets, so two neighbouring items are separated by the
        // bottom of one plus the top of the next, for example 8 + 8 = 16.
        outRect.top = mTop;
        outRect.bottom = mBottom;
        outRect.left = mLeft;
        outRect.right = mRight;
    }
}
