/*
 * Each touch on the image goes first to a tap detector for single and double taps, then to
 * ScaleDragDetector, which turns pinches, one-finger moves and flings into onScale, onDrag and
 * onFling on this object. Each of those changes mSuppMatrix, then checkBounds shifts it so the
 * picture stays in place, and applyMatrix sets base followed by support as the image matrix.
 * update refits the base matrix from the current drawable and view size and resets the support
 * matrix. While zoomed, the parent is asked not to take the gesture unless a drag reaches an edge.
 */
package com.teldetor.base.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Gives an ImageView pinch and double-tap zoom and dragging while zoomed, by its image matrix:
 * the base matrix fits the picture by the scale type, the support matrix holds the user's zoom
 * and offset. A single tap on the picture goes to OnPhotoTapListener with the tap point as a
 * fraction (0..1) of the picture's width and height.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    /**
     * These are zoom levels over the fitted picture. A double tap steps from 1 to 1.75 to 3 and
     * back to 1.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final GestureDetector mScaleDragDetector;
    private final android.view.GestureDetector mTapDetector;
    /**
     * Holds the fit from the scale type only. User zoom and offsets go into mSuppMatrix, so a
     * refit never mixes with them.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix that getDrawMatrix rebuilds on every call, so holding on to it across calls
     * gives stale values.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so the rect it returns changes on the next call.
     */
    private final RectF mDisplayRect = new RectF();
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // The attacher takes over the view's touch listener, so setting another listener on the
        // ImageView would cut off zooming.
        imageView.setOnTouchListener(this);
        mScaleDragDetector = new ScaleDragDetector(imageView);
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mPhotoTapListener != null) {
                            RectF rect = getDisplayRect();
                            if (rect != null && rect.contains(e.getX(), e.getY())) {
                                // The tap is turned into a fraction of the picture. For example,
                                // with rect left 100 and width 400, a tap at x 300 gives 0.5.
                                float x = (e.getX() - rect.left) / rect.width();
                                float y = (e.getY() - rect.top) / rect.height();
                                mPhotoTapListener.onPhotoTap(mImageView, x, y);
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = getScale();
                        // For example: scale 1 gives target 1.75 and factor 1.75, scale 1.75 gives
                        // 3, and scale 3 gives 1 with factor 1/3. The tap point stays fixed as the
                        // focus.
                        float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                        onScale(target / scale, e.getX(), e.getY());
                        return true;
                    }
                });
        // The view may not be laid out yet. updateBaseMatrix then leaves the identity, and a later
        // setFrame in PhotoView calls update again.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        // MATRIX is refused because this object owns the image matrix. The same type again does
        // not refit, so the current zoom is kept.
        if (scaleType != null && scaleType != ScaleType.MATRIX && scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    /** The zoom on top of the fitted picture (1 = not zoomed). */
    public float getScale() {
        // mSuppMatrix only ever gets uniform scales and translations, so MSCALE_X alone is the
        // zoom. The base fit is not included.
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the picture again (new drawable or size) and drops the user's zoom. */
    public void update() {
        mSuppMatrix.reset();
        updateBaseMatrix(mImageView.getDrawable());
        applyMatrix();
    }

    private void updateBaseMatrix(Drawable d) {
        mBaseMatrix.reset();
        if (d == null) {
            return;
        }
        // Only the content area counts, so padding is left out.
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        // When the view is not measured or the drawable has no intrinsic size (a ColorDrawable
        // reports -1), the base stays the identity.
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        if (mScaleType == ScaleType.CENTER) {
            // No scaling, only centring. For example, a 600 px drawable in a 400 px view moves by
            // -100.
            mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
        } else if (mScaleType == ScaleType.CENTER_CROP) {
            // The picture is filled to cover both sides. For example, a 200x200 drawable in a
            // 400x800 view gives scales 2 and 4, so 4 is used: the picture becomes 800x800 and is
            // shifted by (-200, 0).
            float scale = Math.max(widthScale, heightScale);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        } else if (mScaleType == ScaleType.CENTER_INSIDE) {
            // The min with 1 means a picture is only shrunk, never enlarged.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        } else {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            Matrix.ScaleToFit fit;
            if (mScaleType == ScaleType.FIT_START) {
                fit = Matrix.ScaleToFit.START;
            } else if (mScaleType == ScaleType.FIT_END) {
                fit = Matrix.ScaleToFit.END;
            } else if (mScaleType == ScaleType.FIT_XY) {
                fit = Matrix.ScaleToFit.FILL;
            } else {
                // FIT_CENTER, the default, and any other type land here.
                fit = Matrix.ScaleToFit.CENTER;
            }
            mBaseMatrix.setRectToRect(src, dst, fit);
        }
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The drawable bounds are mapped through base and support, giving where the picture is
        // drawn in the view's content coordinates.
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /** Keeps the picture on screen: placed by the scale type when smaller than the view, edges kept out otherwise. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // When the picture is not taller than the view, it is placed by the scale type. For
        // example, with view height 800, rect height 400 and top 100, the centred case gives dy
        // 200 - 100 = 100.
        if (rect.height() <= viewHeight) {
            if (mScaleType == ScaleType.FIT_START) {
                dy = -rect.top;
            } else if (mScaleType == ScaleType.FIT_END) {
                dy = viewHeight - rect.height() - rect.top;
            } else {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            }
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            if (mScaleType == ScaleType.FIT_START) {
                dx = -rect.left;
            } else if (mScaleType == ScaleType.FIT_END) {
                dx = viewWidth - rect.width() - rect.left;
            } else {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            }
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        // The correction goes into the support matrix so the base stays the pure fit.
        mSuppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        mImageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The order matters: move, pull back into bounds, then draw. Drawing before checkBounds
        // would show the picture out of place for a frame.
        mSuppMatrix.postTranslate(dx, dy);
        checkBounds();
        applyMatrix();
        // At an edge the parent (a pager) may take the gesture over.
        RectF rect = getDisplayRect();
        ViewParent parent = mImageView.getParent();
        if (parent != null && rect != null) {
            // Edge means the left edge is at or right of 0, or the right edge is at or inside the
            // width. A picture no wider than the view is always at an edge, so the pager may page.
            boolean atEdge = rect.left >= 0 || rect.right <= mImageView.getWidth();
            parent.requestDisallowInterceptTouchEvent(!atEdge);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Carries the drag on by a tenth of a second of the fling speed.
        onDrag(velocityX / 10f, velocityY / 10f);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The result is clamped to 1..3. For example, scale 2.5 with factor 1.6 would give 4,
        // which is clamped to 3, so the applied factor is 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        // Scaling around the focus point keeps the pixel under the fingers in place.
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable, false lets the events go to other handlers.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        // On ACTION_DOWN while zoomed, the parent is held off from the start. onDrag may later
        // release it at an edge.
        if (event.getAction() == MotionEvent.ACTION_DOWN && parent != null && getScale() > MIN_SCALE) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = mTapDetector.onTouchEvent(event);
        // |= always evaluates its right side, so the scale and drag detector sees every event even
        // when the tap detector handled it.
        handled |= mScaleDragDetector.onTouchEvent(event);
        // ScaleDragDetector.onTouchEvent returns true for every event, so with a drawable this
        // returns true and the view keeps getting the whole gesture.
        return handled || getScale() > MIN_SCALE;
    }

    public interface OnPhotoTapListener {
        /** x and y: where the picture was tapped, as a fraction of its width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    /** Pinch by ScaleGestureDetector, drag and fling from the pointer movement. */
    private static class ScaleDragDetector implements GestureDetector {

        private final ScaleGestureDetector mScaleDetector;
        /**
         * mTouchSlop is the distance a finger must move before a move counts as a drag.
         * mMinimumVelocity is the speed, in either axis, needed for a fling.
         */
        private final float mTouchSlop;
        private final float mMinimumVelocity;
        private OnGestureListener mListener;
        private VelocityTracker mVelocityTracker;
        /**
         * This is the pointer position at the down event, the last sent drag, or the last
         * pointer-up.
         */
        private float mLastTouchX, mLastTouchY;
        private boolean mIsDragging;

        ScaleDragDetector(View view) {
            ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
            mTouchSlop = configuration.getScaledTouchSlop();
            mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
            mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // A NaN or infinite factor is dropped so it never reaches the matrix.
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                        return false;
                    }
                    if (mListener != null) {
                        mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean isScaling() {
            return mScaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return mIsDragging;
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event first, so isScaling is current for the move check
            // below.
            mScaleDetector.onTouchEvent(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A fresh tracker is made for each gesture and released on up or cancel.
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                    mLastTouchX = ev.getX();
                    mLastTouchY = ev.getY();
                    mIsDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = ev.getX();
                    float y = ev.getY();
                    float dx = x - mLastTouchX;
                    float dy = y - mLastTouchY;
                    if (!mIsDragging) {
                        // The last point does not move until dragging starts, so the distance is
                        // from the down point. With slop 16, a move of (10,10) is about 14 and not
                        // yet a drag, while (12,12) is about 17 and is one. Once set, dragging
                        // lasts until up or cancel.
                        mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                    }
                    // Drags are sent only for one finger and not while pinching. Because the last
                    // point updates only here, deltas are not lost while a drag is held back.
                    if (mIsDragging && !isScaling() && ev.getPointerCount() == 1) {
                        if (mListener != null) {
                            mListener.onDrag(dx, dy);
                        }
                        mLastTouchX = x;
                        mLastTouchY = y;
                        if (mVelocityTracker != null) {
                            mVelocityTracker.addMovement(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The last point is taken from a finger that stays down, so the next delta
                    // does not jump. Lifting pointer 0 uses pointer 1, and any other lift uses
                    // pointer 0.
                    int index = ev.getActionIndex() == 0 ? 1 : 0;
                    mLastTouchX = ev.getX(index);
                    mLastTouchY = ev.getY(index);
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsDragging && mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                        // Velocity is in pixels per second. onFling drags by a tenth of it, so vx
                        // 2000 moves the picture 200 px.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        float vx = mVelocityTracker.getXVelocity();
                        float vy = mVelocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinimumVelocity && mListener != null) {
                            mListener.onFling(mLastTouchX, mLastTouchY, vx, vy);
                        }
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    // ACTION_UP falls through to here, so both ways a gesture ends release the
                    // tracker and clear dragging.
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    mIsDragging = false;
                    break;
            }
            return true;
        }
    }
}
