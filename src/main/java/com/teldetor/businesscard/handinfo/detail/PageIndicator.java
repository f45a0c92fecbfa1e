package com.teldetor.businesscard.handinfo.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a paged grid (the expression pages): one dot a page, the current one in the
 * select colour, the others in the normal colour.
 */
public class PageIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageCount;
    private int mPageCurrent;
    private int mSelectColor = 0xff6f8536;
    private int mNormalColor = 0xffafafaf;
    // 圆点半径和间距（像素）
    private final float mRadius;
    private final float mSpacing;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 8 * density;
    }

    public void setPageCount(int pageCount) {
        mPageCount = Math.max(0, pageCount);
        if (mPageCurrent >= mPageCount) {
            mPageCurrent = Math.max(0, mPageCount - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * A page outside 0 … count-1 is ignored.
     */
    public void setPageCurrent(int pageCurrent) {
        if (pageCurrent < 0 || pageCurrent >= mPageCount) {
            return;
        }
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPageCount * 2 * mRadius + Math.max(0, mPageCount - 1) * mSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount <= 1) {
            return;
        }
        float total = mPageCount * 2 * mRadius + (mPageCount - 1) * mSpacing;
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setColor(i == mPageCurrent ? mSelectColor : mNormalColor);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
