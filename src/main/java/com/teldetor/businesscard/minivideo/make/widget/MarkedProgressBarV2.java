/*
 * Extends the platform ProgressBar, which draws the fill through the drawable set in the
 * constructor with max 1080. This class adds vertical lines at mark positions given in the same
 * units. onMeasure keeps the measured width, derives ratio as width / max, and forces the height
 * to mHeight. setMarks replaces the list and invalidates. onDraw lets the ProgressBar draw first
 * and then draws the marks, so the lines appear over the fill.
 */
package com.teldetor.businesscard.minivideo.make.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可带标记点的横向进度条(可用于显示录制进度条)
 */

public class MarkedProgressBarV2 extends ProgressBar{
    private static final String TAG ="MarkedProgressBar" ;
    private int max = 1080;//此值对应实际像素点数值
    private int foreColor =Color.parseColor("#f03c38");
    private int bgColor = Color.parseColor("#14000000");
    private int markColor = Color.WHITE;

    private int mWidth;
    private int mHeight = DensityUtil.dp2px(6);

    private float ratio = 1;
    private Paint paint;

    private Paint markPaint;
    private float markedWidth =DensityUtil.dp2px(1);
    private float endY;

    List<Float> marks = new ArrayList<>();

    public MarkedProgressBarV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(bgColor);
        setProgressDrawable(ContextCompat.getDrawable(context,R.drawable.minivideo_red_record_seek_bar));
        setMax(max);
        paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(foreColor);

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(markColor);
        // Each mark line is markedWidth thick, centred on its position.
        markPaint.setStrokeWidth(markedWidth);
    }

    public MarkedProgressBarV2(Context context) {
        this(context,null);
    }

    public MarkedProgressBarV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        // The float cast avoids integer division: width 540 gives 0.5 instead of 0, so a mark at
        // 600 is drawn at x=300.
        ratio = mWidth /(float) (max);
        endY = mHeight;
        // The height is forced to mHeight whatever the layout requested, and endY matches it so
        // lines span the full bar.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMarks(canvas);
    }

    /**
     * 设置标记
     * @param marks
     */
    public void setMarks(List marks) {
        // The list is raw, so its elements must be Float: drawMarks unboxes each as Float, and any
        // other type throws ClassCastException there.
        this.marks.clear();
        if (ListUtil.isNotEmpty(marks)){
            this.marks.addAll(marks);
        }
        invalidate();
    }

    /**
     * 绘制标记线
     * @param canvas
     */
    private void drawMarks(Canvas canvas) {
        for (float px : marks){
            canvas.drawLine(px*ratio,0,px*ratio,endY,markPaint);
        }
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
    }

}
