/*
 * A Drawable that paints an optional filled background, an optional stroked border and optional
 * centred text, all set through setters. setBounds does the geometry. It places the text baseline
 * and builds two rects: the stroke rect is inset by half the stroke width so the line stays inside
 * the bounds, and the background rect is inset by the full width so it ends at the stroke's inner
 * edge. draw paints the background, then the border, then the text. Corners use half the rect
 * height when rounded, else mRadius, else stay square. Changes to stroke width or text only reach
 * the geometry at the next setBounds.
 */
package com.teldetor.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 圆角边框/背景
 */

public class BorderDrawable extends Drawable {

    /**
     * These are computed from the system display metrics when the class loads, not from any view's
     * context.
     */
    private static final int TEXT_PADDING_HORIZONTAL = dp2px(4);
    private static final int TEXT_PADDING_VERTICAL = dp2px(1);
    private static final int TEXT_SIZE = sp2px(12);

    private int mStrokeWidth = 1;
    /**
     * This must change together with mStrokeWidth, as setStrokeWidth does, because both rect
     * insets depend on it.
     */
    private float mStrokeHalfWidth = mStrokeWidth / 2f;
    private int mStrokeColor;
    private int mBackgroundColor;
    private Paint mStrokePaint;                     //边框画笔
    private Paint mBackgroundPaint;               //背景画笔
    private boolean mRounded;                     //圆角半径为高度的一半
    private int mRadius;                        //圆角半径
    private float mStrokeHalfHeight;            //边框高度的一半，当rounded == true时使用，制作180度圆角弧
    private float mBackgroundHalfHeight;        //背景高度的一半，当rounded == true时使用，制作180度圆角弧

    private RectF mStrokeRect;
    private RectF mBackgroundRect;

    private CharSequence mText;
    private Paint mTextPaint;
    private int mTextColor;
    private int mTextSize;
    private float mTextTop;
    private float mTextLeft;

    private int mTextPaddingLeft;                //文字距离最左端的距离
    private int mTextPaddingRight;               //文字距离最右端的距离
    private int mTextPaddingTop;                //文字距离最上端的距离
    private int mTextPaddingBottom;             //文字距离最下端的距离

    private int mWidth;
    private int mHeight;

    public BorderDrawable() {
        // mStrokeColor and mBackgroundColor are still 0 here, so both paints are transparent until
        // their colour setters run.
        createStrokePaint();
        createBackgroundPaint();
        mTextSize = TEXT_SIZE;
        createTextPaint();
        mTextPaddingLeft = mTextPaddingRight = TEXT_PADDING_HORIZONTAL;
        mTextPaddingTop = mTextPaddingBottom = TEXT_PADDING_VERTICAL;
    }

    private void createStrokePaint() {
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void createBackgroundPaint() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void createTextPaint() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        int shapeWidth = right - left;
        int shapeHeight = bottom - top;
        if (mText != null && mText.length() > 0) {
            // Text is positioned only when there is text. Empty text leaves mTextLeft and mTextTop
            // at their earlier values.
            float textWidth = mTextPaint.measureText(mText.toString(), 0, mText.length());
            float textHeight = mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top;
            // The text is centred horizontally. For bounds 0 to 100 and a text width of 40, the
            // text starts at 30.
            mTextLeft = left + (shapeWidth - textWidth) / 2f;
            // This is the baseline that centres the glyph box. With height 20, metrics top -12 and
            // bottom 3, the text height is 15 and the baseline is (20+15)/2 - 3 = 14.5, so the
            // glyphs span 2.5 to 17.5 around the centre 10.
            mTextTop = top + (shapeHeight + textHeight) / 2f - mTextPaint.getFontMetrics().bottom;
        }

        // A stroke is centred on its path, so a half-width inset keeps it inside the bounds. A 2px
        // stroke on 0 to 100 gives 1 to 99.
        float rectLeft = left + mStrokeHalfWidth;
        float rectTop = top + mStrokeHalfWidth;
        float rectRight = shapeWidth > 0 ? left + shapeWidth : right;
        rectRight -= mStrokeHalfWidth;
        float rectBottom = shapeHeight > 0 ? top + shapeHeight : bottom;
        rectBottom -= mStrokeHalfWidth;
        mStrokeRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        mStrokeHalfHeight = (rectBottom - rectTop) / 2f;

        // The full-width inset makes the fill end where the stroke's inner edge begins. A 2px
        // stroke on 0 to 100 gives 2 to 98.
        rectLeft = mStrokeWidth + left;
        rectTop = mStrokeWidth + top;
        rectRight = shapeWidth > 0 ? left + shapeWidth - mStrokeWidth : right - mStrokeWidth;
        rectBottom = shapeHeight > 0 ? top + shapeHeight - mStrokeWidth : bottom - mStrokeWidth;
        mBackgroundRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        mBackgroundHalfHeight = (rectBottom - rectTop) / 2f;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //先画背景，不然背景会覆盖边框，因为有圆角或者设置画笔样式
        if (mBackgroundColor != 0 && mBackgroundRect != null) {
            // mRounded takes priority over mRadius; a radius of half the height gives semicircular
            // ends.
            if (mRounded) {
                canvas.drawRoundRect(mBackgroundRect, mBackgroundHalfHeight, mBackgroundHalfHeight, mBackgroundPaint);
            } else if (mRadius > 0) {
                canvas.drawRoundRect(mBackgroundRect, mRadius, mRadius, mBackgroundPaint);
            } else {
                canvas.drawRect(mBackgroundRect, mBackgroundPaint);
            }
        }

        if (mStrokeColor != 0 && mStrokeRect != null) {
            if (mRounded) {
                canvas.drawRoundRect(mStrokeRect, mStrokeHalfHeight, mStrokeHalfHeight, mStrokePaint);
            } else if (mRadius > 0) {
                canvas.drawRoundRect(mStrokeRect, mRadius, mRadius, mStrokePaint);
            } else {
                canvas.drawRect(mStrokeRect, mStrokePaint);
            }
        }

        if(mText != null && mText.length() > 0) {
            // mTextTop is a baseline y, not the top of the text.
            canvas.drawText(mText, 0, mText.length(), mTextLeft, mTextTop, mTextPaint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // The first computed height is cached, so later changes to text size or padding do not
        // change the result.
        if (mHeight > 0) {
            return mHeight;
        }
        // Font metrics top to bottom plus the vertical text padding.
        mHeight = (int) (mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top + mTextPaddingTop + mTextPaddingBottom);
        return mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        if (mWidth > 0) {
            return mWidth;
        }
        // mText must be set before this is called, and the first computed width is cached like the
        // height.
        mWidth = (int) (mTextPaint.measureText(mText.toString(), 0, mText.length()) + mTextPaddingLeft + mTextPaddingRight);
        return mWidth;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because corners and colours may carry transparency.
        return PixelFormat.TRANSLUCENT;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        mStrokePaint.setColor(color);
        // Text follows the stroke colour until setTextColor gives a non-zero colour.
        if (mTextColor == 0) {
            mTextPaint.setColor(color);
        }
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        mStrokeHalfWidth = width / 2f;
        if (mStrokePaint != null) {
            mStrokePaint.setStrokeWidth(width);
        }
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        mBackgroundPaint.setColor(color);
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void setRounded(boolean rounded) {
        mRounded = rounded;
    }

    public void setText(CharSequence text) {
        mText = text;
    }

    public void setTextSize(int textSize) {
        // This changes the size for drawing right away, but the measured text position and cached
        // intrinsic size keep their earlier values.
        mTextSize = textSize;
        mTextPaint.setTextSize(textSize);
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mTextPaint.setColor(textColor);
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        mTextPaddingLeft = left;
        mTextPaddingTop = top;
        mTextPaddingRight = right;
        mTextPaddingBottom = bottom;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha applies to the background and stroke only; the text paint keeps its own alpha.
        mStrokePaint.setAlpha(alpha);
        mBackgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The colour filter likewise reaches only the background and stroke paints.
        mStrokePaint.setColorFilter(colorFilter);
        mBackgroundPaint.setColorFilter(colorFilter);
    }

    private static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 4dp at density
        // 2.625 is 10.5, which becomes 11.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
