/*
 * An ImageSpan that draws its drawable centered on the text's vertical middle rather than on its
 * baseline. When the image is taller than the font, it widens the line's metrics. The drawable's
 * bounds must be set beforehand, since they give both its width and its height.
 */
package com.teldetor.businesscard.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中的图片Span
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public VerticalCenterImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drawableHeight = rect.bottom - rect.top;
            // 图片比文字高时撑开行高，保持居中
            int centerY = pfm.ascent + fontHeight / 2;
            // For example, ascent -40 and descent 10 give a center of -15; an 80 px image then
            // needs ascent -55 and descent 25.
            fm.ascent = Math.min(pfm.ascent, centerY - drawableHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drawableHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span's width is the right edge of the drawable's bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int drawableHeight = drawable.getBounds().bottom - drawable.getBounds().top;
        // Places the image's middle at the font's middle. With baseline 100, ascent -40, descent
        // 10 and height 80, this gives 100 - 15 - 40 = 45, so the image spans 45 to 125.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawableHeight / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
