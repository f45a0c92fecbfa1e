/*
 * A circular progress indicator drawn entirely in onDraw from its fields. It draws an outer ring,
 * an optional solid inner disc, centred text, and then a progress arc or pie sector. style chooses
 * between an open arc (STROKE) and a filled sector (FILL). Text appears only in STROKE mode and
 * only when the percentage is nonzero. In solid mode the text is progressText instead of a
 * percentage. setProgress redraws through postInvalidate, while the colour, size and text setters
 * only store values until the next redraw.
 */
package com.teldetor.businesscard.minivideo.make.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.teldetor.base.util.StringUtil;

public class RoundProgressBar extends View {
    private int roundColor = Color.parseColor("#ff32cf69");//扇状或圆的颜色
    private int roundProgressColor = Color.parseColor("#ff32cf69");//扇状或圆的进度区颜色
    private int textColor = Color.parseColor("#ff32cf69");//进度文字颜色
    private float textSize = 18;//文字大小
    private float roundWidth = 2;//圆环的宽度
    private int max = 1000;//进度最大值
    private int progress = 0;//度条已经达到的进度
    private boolean textIsDisplayable = true;//文字是否显示

    /**
     * There is no setter for this field, so it keeps its default of 0, which is STROKE.
     */
    private int style;//环状-空心，饼状-实心

    public static final int STROKE = 0;
    public static final int FILL = 1;

    private Paint paint = new Paint();

    public String progressText;
    boolean isCircleSolid;


    public RoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundProgressBar(Context context) {
        this(context,null);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isCircleSolid){
            setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        /**
         * 画最外层的大圆环
         */
        int centre = getWidth()/2;//获取圆心的x坐标
        // getWidth() gives both the x and y of the centre, so the drawing fits only a square view.
        float centreF = getWidth()/2;
        // Half the width minus half the stroke keeps the ring inside the view. For example, width
        // 100 with roundWidth 2 gives radius 49.
        int radius = (int) (centreF - roundWidth/2);//圆环的半径
        paint.setColor(roundColor);//设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(roundWidth);//设置圆环的宽度
        paint.setAntiAlias(true);
        canvas.drawCircle(centreF,centreF,radius,paint);

        if (isCircleSolid){
            paint.setColor(roundProgressColor);
            paint.setStyle(Paint.Style.FILL);
            // The disc sits inside the ring with a gap of twice roundWidth, giving radius 45 in
            // the example above.
            canvas.drawCircle(centreF, centreF, radius-roundWidth*2, paint);
        }

        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);//字体加粗
        // Dividing in float before scaling makes 250 of 1000 give 25, not the 0 that integer
        // division would give. When max is 0, 0/0 is NaN and the cast gives 0.
        int percent = (int) ((float) progress / (float) max * 100);  //进度百分比
        // Drawing is skipped when getText is blank, for example when progressText is blank in
        // solid mode.
        if (StringUtil.isNotBlank(getText(percent))) {
            float textWidth = paint.measureText(getText(percent));  //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            if (textIsDisplayable && percent != 0 && style == STROKE) {
                // Shifting the baseline down by half the text size roughly centres the text
                // vertically.
                canvas.drawText(getText(percent), centreF- textWidth / 2, centreF + textSize/2, paint); //画出进度百分比
            }
        }

        /**
         * 画圆弧 ，画圆环的进度
         */

        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(roundProgressColor);  //设置进度的颜色

        // The square bounding box comes from the centre and radius. For example, centre 50 and
        // radius 49 give 1 to 99 on both axes.
        float left = centre - radius;
        float top = left;
        float right = left + radius*2;
        float bottom = right;
        RectF oval = new RectF(left,top,right,bottom);  //用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STROKE:
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer math: 250 of 1000 gives 90 degrees, starting at 0 degrees
                // (the 3 o'clock position) and going clockwise. When max is 0 the arc is empty.
                canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            case FILL:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress !=0){
                    // useCenter true turns the arc into a pie sector. Progress 0 draws nothing.
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //根据进度画圆弧
                }
                break;
        }
    }

    @NonNull
    private String getText(int percent) {
        return isCircleSolid?getProgressText():(percent+"%");
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Zero is accepted. setProgress then clamps every value to 0, and both arc branches draw
        // nothing for that value.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // A negative value throws. A value above max is clamped to max: 1200 with max 1000 stores
        // 1000.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate queues the redraw on the UI thread, so this setter may be called from
            // other threads.
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        // Like the other appearance setters, this does not redraw; the change shows at the next
        // redraw, for example after setProgress.
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public boolean isCircleSolid() {
        return isCircleSolid;
    }

    public void setCircleSolid(boolean circleSolid) {
        // This switches both the inner disc and the text source to progressText, and it also shows
        // at the next redraw.
        isCircleSolid = circleSolid;
    }
}
