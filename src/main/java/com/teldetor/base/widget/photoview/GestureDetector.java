/*
 * Contract for a touch handler that reports its scale and drag state and forwards gestures to one
 * listener.
 */
package com.teldetor.base.widget.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

		boolean isScaling();

		boolean isDragging();

		void setOnGestureListener(OnGestureListener listener);

		boolean onTouchEvent(MotionEvent event);
	
}
