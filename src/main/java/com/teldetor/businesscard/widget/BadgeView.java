/*
 * Shows a small badge that is either a plain dot or a number. show() uses the configurable dot
 * background with no text and zero padding. show(int) switches to the numbered background with 5dp
 * side padding and size-10 text, then writes the number for 1 to 99, shows a left compound
 * drawable for counts above 99, and hides the badge for zero or less. Every show and hide call
 * sets mCount, which getCount returns.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.mobilecard.R;

public class BadgeView extends AppCompatTextView{

	/**
	 * 圆形的小红点ID
	 */
	private int mBadgeResId = R.drawable.badge;
	/**
	 * 数量大于99时的小红点
	 */
	private Drawable mBadgeTooMany;
	/**
	 * 显示有多少个
	 */
	private int mCount;
	/**
	 * 当显示有数量时，左右有5dp的间距
	 */
	private int mPadding;
	private static final int PADDING_WITH_NUM = DensityUtil.dp2px(5);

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

	public void setBadgeResId(int resId) {
		mBadgeResId = resId;
	}

	public void show() {
		setBackgroundResource(mBadgeResId);
		setBadgePadding(0);
		// A zero text size keeps the plain dot from taking any text height.
		setTextSize(0);
		// Removes the over-99 drawable that an earlier show(int) may have left in place.
		unbindBadgeDrawable();
		this.mCount = 0;
		setVisibility(VISIBLE);
		setText(null);
	}

	/**
	 * 显示有多少个
	 * @param count 要显示多少个
	 */
	public void show(int count) {
		setBackgroundResource(R.drawable.widget_badge_with_num);
		setBadgePadding(PADDING_WITH_NUM);
		setTextSize(10);
		this.mCount = count;
		if (mCount > 0) {
			setVisibility(VISIBLE);
			// For example, 100 shows the drawable with no text, while 99 shows "99".
			if (this.mCount > 99) {
				initBadgeDrawable();
				bindBadgeDrawable();
				setText(null);
			} else {
				unbindBadgeDrawable();
				setText(String.valueOf(this.mCount));
			}
		} else {
			// Background, padding and text size have already been switched above, so a later
			// show(int) starts from the same state.
			hide();
		}
	}

	private void initBadgeDrawable() {
		if (mBadgeTooMany == null) {
			mBadgeTooMany = ContextCompat.getDrawable(getContext(), R.drawable.badge_too_many);
			// Bounds are required because setCompoundDrawables uses the drawable's existing bounds
			// instead of measuring it.
			mBadgeTooMany.setBounds(0, 0, mBadgeTooMany.getIntrinsicWidth(), mBadgeTooMany.getIntrinsicHeight());
		}
	}

	private void bindBadgeDrawable() {
		Drawable[] drawables = getCompoundDrawables();
		// Only the left slot is checked, which is the one this view fills.
		if (drawables[0] == null) {
			setCompoundDrawables(mBadgeTooMany, null, null, null);
		}
	}

	private void unbindBadgeDrawable() {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables[0] != null) {
			setCompoundDrawables(null, null, null, null);
		}
	}

	public void hide() {
		this.mCount = 0;
		setVisibility(GONE);
		setText(null);
	}

	public void show(boolean show) {
		if (show) {
			show();
		}else {
			hide();
		}
	}

	public int getCount() {
		return mCount;
	}

	private void setBadgePadding(int padding) {
		if (mPadding != padding) {
			setPadding(padding, 0, padding, 0);
			mPadding = padding;
		}
	}

}
