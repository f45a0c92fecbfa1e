/*
 * Draws a caption's frame from four corner points and turns touches on it into listener calls.
 * SetDrawRect supplies the corners and redraws. onDraw strokes the outline and paints three corner
 * circles: red for delete, an alignment colour, and blue for scale. onTouchEvent decides the
 * gesture on ACTION_DOWN by testing the delete, align and scale corners in that order, then the
 * frame region, and keeps the result in mTouchMode. Each later move reports the step from
 * mPrevPoint, either as a drag or as a scale and rotation about the mean of the corners.
 */
package com.teldetor.businesscard.minivideo.make.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * 字幕的编辑框：画出字幕四个角连成的框，左上角删除，右上角排版，右下角缩放旋转。
 * Touching inside the frame reports onTouchDown, then drags; the right-bottom corner scales and
 * rotates about the frame's centre; a touch outside reports onOutCaptionRegion. A tap without
 * movement is a click of this view.
 */
public class DrawRect extends View {
    private static final int CORNER_SIZE_DP = 12;

    private List<PointF> mListPointF;
    private int mViewMode;
    private int mAlignIndex;
    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Circle radius in pixels; a touch within 1.5 times it hits a corner, e.g. density 3 gives 36
     * px and a 54 px hit radius.
     */
    private final float mCornerSize;
    private OnTouchListener mListener;
    private OnAlignClickListener mAlignClickListener;

    /**
     * Last touch position that was acted on, so each move reports only the step since then.
     */
    private PointF mPrevPoint = new PointF();
    /**
     * Set by any move of at least a pixel; an up without it counts as a tap.
     */
    private boolean mMoved;
    private int mTouchMode;
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DRAG = 1;
    private static final int TOUCH_SCALE_ROTATE = 2;

    public DrawRect(Context context) {
        this(context, null);
    }

    public DrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCornerSize = context.getResources().getDisplayMetrics().density * CORNER_SIZE_DP;
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
        mCornerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The four corners (left-top, left-bottom, right-bottom, right-top) in view coordinates; null
     * hides the frame. viewMode 1 is a caption.
     */
    public void SetDrawRect(List<PointF> list, int viewMode) {
        mListPointF = list;
        mViewMode = viewMode;
        invalidate();
    }

    /**
     * 0 left, 1 centre, 2 right: the colour of the align corner tells them apart.
     */
    public void setalignIndex(int index) {
        mAlignIndex = index;
        invalidate();
    }

    public void SetOnTouchListener(OnTouchListener listener) {
        mListener = listener;
    }

    public void SetOnAlignClickListener(OnAlignClickListener listener) {
        mAlignClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Anything but exactly four corners draws nothing, as the corner indexes below assume
        // four.
        if (mListPointF == null || mListPointF.size() != 4) {
            return;
        }
        canvas.drawPath(framePath(), mRectPaint);
        PointF delete = mListPointF.get(0);
        mCornerPaint.setColor(Color.RED);
        canvas.drawCircle(delete.x, delete.y, mCornerSize, mCornerPaint);
        PointF align = mListPointF.get(3);
        // Index 0 is green, 1 yellow, and any other value cyan.
        mCornerPaint.setColor(mAlignIndex == 0 ? Color.GREEN : mAlignIndex == 1 ? Color.YELLOW : Color.CYAN);
        canvas.drawCircle(align.x, align.y, mCornerSize, mCornerPaint);
        PointF scale = mListPointF.get(2);
        mCornerPaint.setColor(Color.BLUE);
        canvas.drawCircle(scale.x, scale.y, mCornerSize, mCornerPaint);
    }

    private Path framePath() {
        Path path = new Path();
        path.moveTo(mListPointF.get(0).x, mListPointF.get(0).y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(mListPointF.get(i).x, mListPointF.get(i).y);
        }
        path.close();
        return path;
    }

    private boolean nearCorner(int index, float x, float y) {
        PointF p = mListPointF.get(index);
        return Math.hypot(p.x - x, p.y - y) <= mCornerSize * 1.5f;
    }

    /**
     * The Region is clipped to the path's bounds, and the touch point is truncated to whole pixels
     * before the test.
     */
    private boolean insideFrame(float x, float y) {
        RectF bounds = new RectF();
        Path path = framePath();
        path.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region.contains((int) x, (int) y);
    }

    /**
     * Mean of the four corners, which is the frame's centre for a parallelogram; it is the anchor
     * of scaling and rotation.
     */
    private PointF centre() {
        float x = 0;
        float y = 0;
        for (PointF p : mListPointF) {
            x += p.x;
            y += p.y;
        }
        return new PointF(x / 4, y / 4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mTouchMode = TOUCH_NONE;
                mPrevPoint.set(x, y);
                // A touch near the delete corner wins over align and scale, so overlapping hit
                // circles on a small frame resolve to the earlier check.
                if (mListPointF != null && mListPointF.size() == 4) {
                    if (nearCorner(0, x, y)) {
                        if (mListener != null) {
                            mListener.onDel();
                        }
                        return true;
                    }
                    if (nearCorner(3, x, y)) {
                        if (mAlignClickListener != null) {
                            mAlignClickListener.onAlignClick();
                        }
                        return true;
                    }
                    if (nearCorner(2, x, y)) {
                        mTouchMode = TOUCH_SCALE_ROTATE;
                        return true;
                    }
                }
                // Reported for every touch that is not on a corner, whether it lands inside the
                // frame or not.
                if (mListener != null) {
                    mListener.onTouchDown(new PointF(x, y));
                }
                // Without four corners every touch counts as outside the caption.
                if (mListPointF != null && mListPointF.size() == 4 && insideFrame(x, y)) {
                    mTouchMode = TOUCH_DRAG;
                } else if (mListener != null) {
                    mListener.onOutCaptionRegion();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Smaller moves are dropped without updating mPrevPoint, so slow motion adds up
                // until it passes a pixel.
                if (Math.abs(x - mPrevPoint.x) < 1 && Math.abs(y - mPrevPoint.y) < 1) {
                    return true;
                }
                mMoved = true;
                if (mListener != null && mTouchMode == TOUCH_DRAG) {
                    mListener.onDrag(new PointF(mPrevPoint.x, mPrevPoint.y), new PointF(x, y));
                } else if (mListener != null && mTouchMode == TOUCH_SCALE_ROTATE) {
                    PointF anchor = centre();
                    double prevLength = Math.hypot(mPrevPoint.x - anchor.x, mPrevPoint.y - anchor.y);
                    double length = Math.hypot(x - anchor.x, y - anchor.y);
                    // e.g. the finger moves from 100 px to 120 px from the centre: scale 1.2; a
                    // previous point exactly on the centre gives 1.
                    float scale = prevLength > 0 ? (float) (length / prevLength) : 1f;
                    // Angles are in degrees from atan2; moving from 0° to 10° in screen space
                    // reports -10.
                    double prevAngle = Math.toDegrees(Math.atan2(mPrevPoint.y - anchor.y, mPrevPoint.x - anchor.x));
                    double angle = Math.toDegrees(Math.atan2(y - anchor.y, x - anchor.x));
                    // Screen y grows downwards, the caption's angle counter-clockwise.
                    mListener.onScaleAndRotate(scale, anchor, (float) -(angle - prevAngle));
                }
                mPrevPoint.set(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                // Scale-rotate gestures never end in a click, even without movement.
                if (!mMoved && mTouchMode != TOUCH_SCALE_ROTATE) {
                    performClick();
                }
                mTouchMode = TOUCH_NONE;
                return true;
            default:
                // Other actions go to View's own handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Points are in this view's coordinates; angle is in degrees, positive counter-clockwise as
     * the sign flip in onTouchEvent gives.
     */
    public interface OnTouchListener {
        void onDrag(PointF prePointF, PointF nowPointF);

        void onScaleAndRotate(float scaleFactor, PointF anchor, float angle);

        void onDel();

        void onTouchDown(PointF curPoint);

        void onOutCaptionRegion();
    }

    public interface OnAlignClickListener {
        void onAlignClick();
    }
}
