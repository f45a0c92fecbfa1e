/*
 * ScrollView that can leave gestures to a child: taps are not intercepted, and during a drag a
 * CanScroll callback may veto interception so that a child such as a paging view keeps the touch.
 */
package com.teldetor.businesscard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MScrollView extends ScrollView {

	int mLastX, mLastY;

	public MScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MScrollView(Context context) {
		super(context);
	}

	CanScroll mCanScroll;

	public void setNoScrollView(CanScroll canScroll) {
		this.mCanScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flag = false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
        case MotionEvent.ACTION_UP: {
			int newx = (int) event.getX();
			int newy = (int) event.getY();
			// Lifting within 10 px of the down point on both axes counts as a tap, so it is not
			// intercepted and reaches the child.
			if (Math.abs(mLastX - newx) < 10 && Math.abs(mLastY - newy) < 10) {
				return flag;
			}
			mLastX = 0;
			mLastY = 0;
			break;
		}
        case MotionEvent.ACTION_DOWN: {
			mLastX = x;
			mLastY = y;
			break;
		}
        case MotionEvent.ACTION_MOVE: {
			// Direction is measured from the down point: a down at (100,200) and a move to
			// (160,210) give dx 60 and dy 10, so the move is horizontal.
			int dx = x - mLastX;
			int dy = y - mLastY;
			boolean ishor = Math.abs(dx) > Math.abs(dy);
			// When the callback claims the move, returning false keeps the touch with the child.
			if (mCanScroll != null && mCanScroll.canNotScroll(event, ishor)) {
				return flag;
			}
			break;
		}
		}
		flag = super.onInterceptTouchEvent(event);
		return flag;
	}

	public static interface CanScroll {
		public boolean canNotScroll(MotionEvent event, boolean ishor);
	}
}
