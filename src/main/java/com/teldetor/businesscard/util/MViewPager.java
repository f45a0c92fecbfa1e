/*
 * ViewPager that tells a parent MScrollView to leave horizontal drags over it alone.
 */
package com.teldetor.businesscard.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MViewPager extends ViewPager implements MScrollView.CanScroll {

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MViewPager(Context context) {
		super(context);
	}

	/**
	 * Returns true only for a horizontal move whose raw position lies strictly inside the pager's
	 * bounds, which are taken from getLocationInWindow plus its width and height.
	 */
	@Override
	public boolean canNotScroll(MotionEvent event, boolean ishor) {
		boolean flag = false;
		if (event != null) {
			int[] location = new int[2];
			this.getLocationInWindow(location);
			float x = event.getRawX();
			float y = event.getRawY();
			if (ishor && x > location[0] && x < location[0] + this.getWidth() && y > location[1] && y < location[1] + this.getHeight()) {
				flag = true;
			}
		}
		return flag;
	}

}
