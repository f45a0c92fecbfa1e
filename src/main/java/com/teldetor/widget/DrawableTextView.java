/*
 * A TextView whose top compound drawable can be swapped from a resource id, while the existing
 * left, right and bottom drawables stay as they are.
 */
package com.teldetor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可在代码中按资源设置四周图片的TextView；设置一侧时保留其余三侧
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param resId 上方图片，0表示去掉
     */
    public void setDrawableTop(@DrawableRes int resId) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable top = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        if (top != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the new
            // drawable gets its intrinsic size first.
            top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        }
        // Indices 0, 2 and 3 are left, right and bottom, in the order getCompoundDrawables returns
        // them.
        setCompoundDrawables(drawables[0], top, drawables[2], drawables[3]);
    }
}
