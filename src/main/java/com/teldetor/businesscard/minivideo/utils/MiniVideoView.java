/*
 * Live window that measures itself at full screen width in a 16:9 shape. It turns two-finger
 * pinches into a zoom level from 1 to 120, reported through OnTounchListener. A pointer-down with
 * enough finger spread enters ZOOM. Each move then changes the level by the relative change in
 * finger distance since the last move. Lifting any finger ends the gesture.
 */
package com.teldetor.businesscard.minivideo.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.meicam.sdk.NvsLiveWindow;

import java.math.BigDecimal;

public class MiniVideoView extends NvsLiveWindow {


    private OnTounchListener mTounchListener;

    public MiniVideoView(Context context) {
        super(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTounchListener(OnTounchListener mTounchListener) {
        this.mTounchListener = mTounchListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The parent's measure specs are overridden: a 1080-pixel-wide display gives 1080 × 607,
        // because 1080*9/16 is truncated from 607.5.
        setMeasuredDimension(displayMetrics.widthPixels, displayMetrics.widthPixels * 9 / 16);
    }


    private Matrix mTempMatrix = new Matrix();

    private Matrix mMatrx;
    private static final int SCALE_FULL = 1;
    private static final int SCALE_FIT_WIDTH = 0;
    private boolean once = true;
    private boolean inFull = false;
    private PointF mStartPoint = new PointF();
    private PointF mMidPoint = new PointF();

    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int NONE = 0;
    private float lastDis;
    /**
     * Starts below 10, so the first pinch resets the level to 1 and reports it. After that,
     * baseDis holds that pinch's distance, and a later pinch keeps the current level.
     */
    private float baseDis = 1;
    private int state = 0;
    /**
     * Current zoom level; kept between 1 and 120 by the clamp in ACTION_MOVE.
     */
    private int oldBili;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMatrx = new Matrix();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mTempMatrix.set(mMatrx);
                mStartPoint.set(event.getX(), event.getY());
                state = DRAG;

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDis = getDistance(event);

                if (baseDis < 10){
                    oldBili = 1;

                    if (mTounchListener != null) mTounchListener.onTouched(oldBili);
                    baseDis = lastDis;
                }

                // Fingers closer than 10 px do not enter ZOOM, so such a pinch changes nothing.
                if (lastDis > 10) {
                    mTempMatrix.set(mMatrx);
                    getMidPoint(mMidPoint, event);
                    state = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
                state = NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                state = NONE;
                break;
            case MotionEvent.ACTION_MOVE:

                float distance;
                if (state == ZOOM) {
                    distance = getDistance(event);
                    float del_dis = distance - lastDis;
                    float abs_del = Math.abs(del_dis);


                    if (abs_del > 0.0f){

                        // At level 120 or more, only pinching in changes the level.
                        if (oldBili < 120 || del_dis < 0){
                            float step = abs_del / lastDis;
                            // The relative change is rounded to two decimals, turned into percent,
                            // divided by 4 and floored. Example: lastDis 200 to distance 230 gives
                            // step 0.15, then 15/4 = 3.75, then +3. A change under 4% adds
                            // nothing.
                            int ceil = (int) Math.floor(new BigDecimal(step).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() * 100 / 4);


                            if (del_dis > 0){ //放大
                                oldBili += ceil;
                            }else { //缩小
                                oldBili -= ceil;
                            }

                            if (oldBili < 1) oldBili = 1;
                            else if(oldBili > 120) oldBili = 120;

                            if (mTounchListener != null) mTounchListener.onTouched(oldBili);


                        }
                        // Later steps are measured from this distance, so the level follows the
                        // change between consecutive move events.
                        lastDis = distance;
                    }

                    if (distance > 10) {
                        mMatrx.set(mTempMatrix);
                        float scale = distance / lastDis;
                        mMatrx.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                    }
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * Uses pointers 0 and 1 only, so the event must hold at least two pointers.
     */
    private float getDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        //勾股定理
        return (float) Math.sqrt(x * x + y * y);
    }

    private void getMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        //取中点就用加法除以2
        point.set(x / 2, y / 2);
    }


    /**
     * Receives the zoom level, an int from 1 to 120.
     */
    public interface OnTounchListener {
        void onTouched(int bili);
    }


}
