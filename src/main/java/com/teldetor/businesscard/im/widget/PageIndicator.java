/*
 * Draws one filled circle for each page, centred as a group in the view. The dot at the current
 * index uses the select colour and the rest use the normal colour. Each setter stores its value
 * and calls invalidate, so the next onDraw uses it.
 */
package com.teldetor.businesscard.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of dots under the emoji pages: one dot a page, the current one in the select colour.
 */
public class PageIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageCount;
    private int mPageCurrent;
    private int mSelectColor = 0xff6f8536;
    private int mNormalColor = 0xffafafaf;
    private final float mRadius;
    private final float mSpace;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and gap are given in dp and scaled by the screen density: with density 2 the
        // radius is 6 px and the gap between dots is 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpace = 8 * density;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
        invalidate();
    }

    public void setPageCurrent(int pageCurrent) {
        mPageCurrent = pageCurrent;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        mSelectColor = selectColor;
        invalidate();
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or one page nothing is drawn.
        if (mPageCount <= 1) {
            return;
        }
        // Example: 3 pages, radius 6 and gap 16 give 3 × 12 + 2 × 16 = 68 px, and x starts at the
        // first dot's centre.
        float width = mPageCount * 2 * mRadius + (mPageCount - 1) * mSpace;
        float x = (getWidth() - width) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mPageCount; i++) {
            // A current index outside 0..count-1 leaves every dot in the normal colour.
            mPaint.setColor(i == mPageCurrent ? mSelectColor : mNormalColor);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mSpace;
        }
    }
}
