/*
 * Turns touches on the camera preview surface into two callbacks: a single tap and a pinch zoom
 * factor. onTouchEvent gives each event to the tap detector first and passes it to the scale
 * detector only when the tap detector does not consume it. Both detectors are built in initialize,
 * which both constructors call. The zoom factor accumulates across gestures and is kept between
 * 0.01 and 1.
 */
package com.teldetor.businesscard.live.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 推流相机预览：单击对焦、双指缩放，手势交给 Listener
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }

    private Listener mListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public CameraPreviewFrameView(Context context) {
        super(context);
        initialize(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the gesture detector reports an event as handled, the scale detector never sees it
        // and the view returns false.
        if (!mGestureDetector.onTouchEvent(event)) {
            return mScaleDetector.onTouchEvent(event);
        }
        return false;
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mListener != null) {
                mListener.onSingleTapUp(e);
            }
            return false;
        }
    };

    private float mScaleFactor = 1.0f;
    private final ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is relative to the previous event, so multiplying builds the running
            // total. For example, 1.0 then ×0.8 then ×0.5 gives 0.4. Starting at 1.0, spreading
            // the fingers cannot raise the factor above 1.
            mScaleFactor *= detector.getScaleFactor();
            // 缩放倍数限制在 0.01 到 1 之间
            mScaleFactor = Math.max(0.01f, Math.min(mScaleFactor, 1.0f));
            return mListener != null && mListener.onZoomValueChanged(mScaleFactor);
        }
    };

    private void initialize(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        mGestureDetector = new GestureDetector(context, mGestureListener);
    }
}
