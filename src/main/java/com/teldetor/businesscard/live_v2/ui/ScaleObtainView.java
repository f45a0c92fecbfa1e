/*
 * A touch-only View that turns pinches into a running zoom factor between 0.01 and 1 and reports
 * single taps, both to one Listener. Each touch event goes first to a GestureDetector and, when
 * that does not consume it, to a ScaleGestureDetector. The two detector listeners are field
 * initializers, so they exist before the constructors call initialize.
 */
package com.teldetor.businesscard.live_v2.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ScaleObtainView extends View {
    private ScaleGestureDetector mScaleDetector;

    private GestureDetector mGestureDetector;

    public interface Listener {
        boolean onZoomValueChanged(float scaleFactor);
        boolean onSingleTapUp(MotionEvent event);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    Listener mListener;

    public ScaleObtainView(Context context) {
        super(context);
        initialize(context);
    }

    public ScaleObtainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ScaleObtainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because the tap listener returns false, a tap's up event still reaches the scale
        // detector.
        boolean result = mGestureDetector.onTouchEvent(event);
        if (!result) {
            return mScaleDetector.onTouchEvent(event);
        }
        return false;
    }

    private void initialize(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        mGestureDetector = new GestureDetector(context, mGestureListener);
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mListener != null) {
                mListener.onSingleTapUp(e);
            }
            return false;
        }
    };

    private ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        // Kept across gestures, so a new pinch continues from the last zoom rather than from 1.
        private float mScaleFactor = 1.f;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.01f, Math.min(mScaleFactor, 1.f));
            return mListener != null && mListener.onZoomValueChanged(mScaleFactor);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true accepts every pinch; false would make the detector ignore that
            // gesture.
            return true;
        }

    };
}
