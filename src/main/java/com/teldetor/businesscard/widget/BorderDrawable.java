/*
 * Draws a filled, outlined box with optional centered text onto a Canvas. Setters store colors,
 * sizes and text on three Paint objects. setBounds derives the stroke rectangle, inset by half the
 * stroke width, the background rectangle, inset by a full stroke width, and the text origin. draw
 * then paints fill, outline and text in that order. Geometry is computed only in setBounds, so
 * text, stroke width and text size must be set before the bounds are applied.
 */
package com.teldetor.businesscard.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BorderDrawable extends Drawable {
    /**
     * Computed once at class load from the system display metrics, not from any particular
     * context.
     */
    private static final int TEXT_PADDING_HORIZONTAL = dp2px(4);
    private static final int TEXT_PADDING_VERTICAL = dp2px(1);
    private static final int TEXT_SIZE = sp2px(12);

    private Paint mStrokePaint;
    private Paint mBackgroundPaint;
    private Paint mTextPaint;

    private int mStrokeColor;
    /**
     * Default width of 1 px; mStrokeHalfWidth below is initialised from this value, giving 0.5.
     */
    private int mStrokeWidth = 1;
    private int mBackgroundColor;
    private int mTextColor;
    private int mTextSize;
    private int mRadius;
    private boolean mRounded;
    private CharSequence mText;

    private RectF mStrokeRect;
    private RectF mBackgroundRect;

    private float mStrokeHalfWidth = mStrokeWidth / 2.0f;
    private float mStrokeHalfHeight;
    private float mBackgroundHalfHeight;

    private float mTextLeft;
    private float mTextTop;
    private int mTextPaddingLeft;
    private int mTextPaddingTop;
    private int mTextPaddingRight;
    private int mTextPaddingBottom;

    /**
     * Cache for the intrinsic size: once a value is positive, it is returned unchanged even if the
     * text, text size or padding change later.
     */
    private int mWidth;
    private int mHeight;

    public BorderDrawable() {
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
        int w = right - left;
        int h = bottom - top;
        if (mText != null && mText.length() > 0) {
            float textWidth = mTextPaint.measureText(mText.toString(), 0, mText.length());
            float textHeight = mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top;
            //文字居中
            mTextLeft = left + (w - textWidth) / 2.0f;
            // Baseline for vertical centering. For example, with h = 40, font top -11 and bottom
            // 3, textHeight is 14 and the baseline is top + 27 - 3 = top + 24.
            mTextTop = top + (h + textHeight) / 2.0f - mTextPaint.getFontMetrics().bottom;
        }
        float strokeLeft = left + mStrokeHalfWidth;
        float strokeTop = top + mStrokeHalfWidth;
        float strokeRight = w > 0 ? left + w - mStrokeHalfWidth : right - mStrokeHalfWidth;
        float strokeBottom = h > 0 ? top + h - mStrokeHalfWidth : bottom - mStrokeHalfWidth;
        mStrokeRect = new RectF(strokeLeft, strokeTop, strokeRight, strokeBottom);
        // Half the stroke rectangle's height, used as the corner radius when mRounded makes a pill
        // shape.
        mStrokeHalfHeight = (strokeBottom - strokeTop) / 2.0f;
        // The fill is inset by a full stroke width so it sits inside the outline's inner edge. For
        // example, stroke 2 on 0..100 gives a fill from 2 to 98.
        float backgroundLeft = left + mStrokeWidth;
        float backgroundTop = top + mStrokeWidth;
        float backgroundRight = w > 0 ? left + w - mStrokeWidth : right - mStrokeWidth;
        float backgroundBottom = h > 0 ? top + h - mStrokeWidth : bottom - mStrokeWidth;
        mBackgroundRect = new RectF(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom);
        mBackgroundHalfHeight = (backgroundBottom - backgroundTop) / 2.0f;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A transparent (0) color skips that layer. The rectangles are null until setBounds has
        // run, so nothing is drawn before then.
        if (mBackgroundColor != Color.TRANSPARENT && mBackgroundRect != null) {
            // Shape precedence is the same for fill and outline: rounded pill first, then a fixed
            // corner radius, then a plain rectangle.
            if (mRounded) {
                canvas.drawRoundRect(mBackgroundRect, mBackgroundHalfHeight, mBackgroundHalfHeight, mBackgroundPaint);
            } else if (mRadius > 0) {
                canvas.drawRoundRect(mBackgroundRect, mRadius, mRadius, mBackgroundPaint);
            } else {
                canvas.drawRect(mBackgroundRect, mBackgroundPaint);
            }
        }
        if (mStrokeColor != Color.TRANSPARENT && mStrokeRect != null) {
            if (mRounded) {
                canvas.drawRoundRect(mStrokeRect, mStrokeHalfHeight, mStrokeHalfHeight, mStrokePaint);
            } else if (mRadius > 0) {
                canvas.drawRoundRect(mStrokeRect, mRadius, mRadius, mStrokePaint);
            } else {
                canvas.drawRect(mStrokeRect, mStrokePaint);
            }
        }
        // Drawn last, so the text appears over both the fill and the outline.
        if (mText != null && mText.length() > 0) {
            canvas.drawText(mText, 0, mText.length(), mTextLeft, mTextTop, mTextPaint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        if (mHeight > 0) return mHeight;
        // Font line height plus top and bottom padding. For example, a line height of 14 with 1 px
        // padding on each side gives 16.
        mHeight = (int) (mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top + mTextPaddingTop + mTextPaddingBottom);
        return mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        if (mWidth > 0) return mWidth;
        // Requires mText to be set before the first call, because the width is measured from it.
        mWidth = (int) (mTextPaint.measureText(mText.toString(), 0, mText.length()) + mTextPaddingLeft + mTextPaddingRight);
        return mWidth;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        mStrokePaint.setColor(strokeColor);
        // The text follows the stroke color until a nonzero text color has been set.
        if (mTextColor == 0) {
            mTextPaint.setColor(strokeColor);
        }
    }

    /**
     * Does not rebuild the rectangles; setBounds must run again for the new width to affect
     * placement.
     */
    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        mStrokeHalfWidth = strokeWidth / 2.0f;
        if (mStrokePaint != null) {
            mStrokePaint.setStrokeWidth(strokeWidth);
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        mBackgroundPaint.setColor(backgroundColor);
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void setRounded(boolean rounded) {
        mRounded = rounded;
    }

    /**
     * The text position is computed in setBounds, so text changed after the bounds are set keeps
     * the old position.
     */
    public void setText(CharSequence text) {
        mText = text;
    }

    public void setTextSize(int textSize) {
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

    /**
     * Applies to the outline and fill paints only; the text paint keeps its own alpha.
     */
    @Override
    public void setAlpha(int alpha) {
        mStrokePaint.setAlpha(alpha);
        mBackgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mStrokePaint.setColorFilter(colorFilter);
        mBackgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 4dp at density 2.75
        // gives 11.5, which becomes 11.
        return (int) (dpValue * scale + 0.5f);
    }

    private static int sp2px(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
