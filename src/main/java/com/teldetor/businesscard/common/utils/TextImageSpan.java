/*
 * An ImageSpan that sizes the line around its drawable and draws the drawable vertically centered
 * between the line's top and bottom.
 */
package com.teldetor.businesscard.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 在TextView中垂直居中显示图片的ImageSpan
 */
public class TextImageSpan extends ImageSpan {

    public TextImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Ascent and descent are set so their distance roughly equals the drawable height:
            // with a 40px drawable and a 20px font, top is 15 and bottom 25, giving ascent -25 and
            // descent 15.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width reserved for the span is the drawable's right bound.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // For example, a line top of 0, a bottom of 60 and a 40px drawable give a shift of 10,
        // which centers it.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;//计算y方向的位移
        canvas.translate(x, transY);//绘制图片位移一段距离
        drawable.draw(canvas);
        canvas.restore();
    }
}
