/*
 * A round colour swatch that flips between selected and unselected on each click. When selected it
 * draws a ring in the stroke colour, then draws the background-colour disc on top, either filled
 * or outlined. A click notifies the listener with the background colour only when it turns
 * selection on, not when it turns it off. Each setter stores its value and invalidates, so the
 * next onDraw uses it. setmRadius also fixes the radius, so onDraw stops deriving it from the
 * height.
 */
package com.teldetor.businesscard.minivideo.make.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.teldetor.businesscard.common.utils.Mobile;

/**
 * 选择颜色圆点view
 */

public class CircleColorView extends View {

    /**
     * One Paint serves both draw helpers, and each helper sets style and colour before drawing.
     * Because the ring is drawn before the disc, the disc is layered above it.
     */
    private Paint mPaint;
    //背景颜色
    private int mBgColor = Color.parseColor("#00ff00");
    //边框颜色
    private int mStrokeColor = Color.parseColor("#ff0000");
    private int mDefaultRadius = (int) (Mobile.DENSITY*24);
    private int adjustPadding = 20;
    //半径
    private int mRadius = 45;
    /**
     * Only setmRadius sets this and nothing clears it, so after that call the radius no longer
     * follows the view's height, even on resize.
     */
    private boolean mCustomRadius;

    /**
     * setCircleSelected writes this directly and does not notify the listener, unlike a click.
     */
    boolean isSelected;
    //边框线宽
    private int mStrokeWidth = 5;
    //半径与边框距离
    private int mPadding = 8;
    OnClicleClickListener onClicleClickListener;
    boolean isFill = true;



    public CircleColorView(Context context) {
        super(context);
        init(context);
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only on the change to selected; deselecting just redraws.
                isSelected =!isSelected;
                if (isSelected&&onClicleClickListener!=null){
                    onClicleClickListener.onCircleColorSelected(mBgColor);
                }
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Unless set through setmRadius, the radius is recomputed from the height on every draw. For example, height 200 gives
        // 100-8-5-20=67, which is then capped at mDefaultRadius (72 at density 3).
        if (!mCustomRadius) {
            mRadius=getHeight()/2-mPadding-mStrokeWidth-adjustPadding;
            mRadius = Math.min(mRadius,mDefaultRadius);
        }
        if (isSelected){
            drawCircleStroke(canvas);
        }
        drawCircleBg(canvas);
    }

    private void drawCircleStroke(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStrokeColor);
        canvas.drawCircle(getWidth()/2,getHeight()/2,mRadius+mPadding,mPaint);
    }

    private void drawCircleBg(Canvas canvas) {
        mPaint.setColor(mBgColor);
        if (isFill){
            mPaint.setStyle(Paint.Style.FILL);
        }else {
            // When isFill is false the disc is drawn as an outline at mRadius, using the same
            // width as the selection ring.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
        }
        canvas.drawCircle(getWidth()/2,getHeight()/2,mRadius,mPaint);
    }

    public void setOnClicleClickListener(OnClicleClickListener onClicleClickListener) {
        this.onClicleClickListener = onClicleClickListener;
    }

    public void setmBgColor(@ColorInt int mBgColor) {
        this.mBgColor = mBgColor;
        invalidate();
    }

    public void setmStrokeColor(@ColorInt int mStrokeColor) {
        this.mStrokeColor = mStrokeColor;
        invalidate();
    }

    public void setmRadius(int mRadius) {
        this.mRadius = mRadius;
        // From here on, onDraw keeps this value instead of recomputing it from the height.
        this.mCustomRadius = true;
        invalidate();
    }

    public void setmStrokeWidth(int mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
        invalidate();
    }

    public void setmPadding(int mPadding) {
        this.mPadding = mPadding;
        invalidate();
    }

    public void setCircleSelected(boolean selected){
        isSelected = selected;
        invalidate();
    }

    public void setFill(boolean fill) {
        isFill = fill;
        invalidate();
    }

    public interface OnClicleClickListener{
        void onCircleColorSelected(@ColorInt int color);
    }
}
