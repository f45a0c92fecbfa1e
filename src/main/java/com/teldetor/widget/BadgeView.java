/*
 * A TextView badge with three looks. show() gives a bare dot with no padding, no text and a text
 * size of zero. show(count) gives white, centred digits for counts of 1 to 99, and above 99 it
 * replaces the digits with a drawable set as the left compound drawable. A count of zero or less
 * hides the view. mPadding remembers the padding last applied, so setPadding only runs when the
 * value changes. The drawable for large counts is loaded once and reused.
 */
package com.teldetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.teldetor.library.common.R;
import com.teldetor.utils.DensityUtil;

/**
 * 具有角标功能的TextView，但最多只显示两位数
 */

public class BadgeView extends AppCompatTextView {
    /**
     * Converted from 5dp once, when the class loads.
     */
    private static final int PADDING_WITH_NUM = DensityUtil.dp2px(5f);
    private Drawable mBadgeTooMany;
    private int mPadding;
    private int mCount;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /**
     * 只显示一个小圆点
     */
    public void show() {
        setBadgePadding(0);
        // A text size of zero leaves no glyph height, so the badge shrinks to its background
        // alone.
        setTextSize(0);
        mCount = 0;
        setVisibility(View.VISIBLE);
        setText(null);
    }

    /**
     * 显示有实际数字的角标，只有百以内的数字
     */
    public void show(int count) {
        setBadgePadding(PADDING_WITH_NUM);
        // TextView.setTextSize(float) reads the value in sp, so this is 10sp.
        setTextSize(10);
        mCount = count;
        if (mCount > 0) {
            setVisibility(View.VISIBLE);
            // A count of 100 shows the drawable with no text, while 99 shows the text "99".
            if (mCount > 99) {
                initBadgeDrawable();
                bindBadgeDrawable();
                setText(null);
            } else {
                unbindBadgeDrawable();
                setText(String.valueOf(mCount));
            }
        } else {
            // A count of zero or less takes the same path as hide().
            hide();
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so they are set to the intrinsic size
     * when the drawable is first loaded.
     */
    private void initBadgeDrawable() {
        if (mBadgeTooMany == null) {
            mBadgeTooMany = ContextCompat.getDrawable(getContext(), R.drawable.badge_too_many);
            mBadgeTooMany.setBounds(0, 0, mBadgeTooMany.getIntrinsicWidth(), mBadgeTooMany.getIntrinsicHeight());
        }
    }

    private void bindBadgeDrawable() {
        // Index 0 is the left slot, so the drawable is attached only once.
        if (getCompoundDrawables()[0] == null) {
            setCompoundDrawables(mBadgeTooMany, null, null, null);
        }
    }

    private void unbindBadgeDrawable() {
        if (getCompoundDrawables()[0] != null) {
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void hide() {
        mCount = 0;
        setVisibility(View.GONE);
        setText(null);
    }

    public void show(boolean show) {
        if (show) {
            show();
        } else {
            hide();
        }
    }

    private void setBadgePadding(int padding) {
        // mPadding starts at 0, so the first dot-only show() skips setPadding.
        if (mPadding != padding) {
            setPadding(padding, 0, padding, 0);
            mPadding = padding;
        }
    }
}
