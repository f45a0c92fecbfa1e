/*
 * Draws a horizontal 24-hour time ruler and, above it, bars for recorded clips. Hour ticks fall
 * every five steps and carry hh:00 labels, with minor ticks between them. Each clip's start and
 * stop times become seconds since midnight, divided by 30 to give pixel offsets. This matches the
 * tick spacing: one hour is 3600 s, which is 120 px or five 24 px steps. Everything is shifted
 * right by mWidth, the measured width adds one screen width of padding, and clips arrive through
 * setTopBg, which copies them and redraws.
 */
package com.teldetor.businesscard.monitor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.mobilecard.R;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 率定的尺子
 */

public class MnScaleBar extends View {
    /**
     * 刻度线的高度
     */
    private int mScaleHeight = 20;
    /**
     * 刻度最高的高度
     */
    private int mScaleMaxHeight = mScaleHeight * 2;
    /**
     * 绘制刻度text的高度
     */
    private int mScaleTexHeight = mScaleHeight * 4;
    /**
     * 绘制的刻度线left位置
     */
    private int mScaleMargin = 24;
    /**
     * 绘制的刻度线长度
     */
    private int max = 24 * 5;
    /**
     * 留出的刻度不显示的长度
     */
    private int totalLenght = max * mScaleMargin + Mobile.SCREEN_WIDTH;
    /**
     * Top of every tick; clip bars fill the band from y=0 down to this line, and labels sit 80 px
     * below it at y=120.
     */
    private int lineMarginTop = 40;
    // y轴不变
    private Rect mRect;
    /**
     * Shared by both drawing passes, so settings made in onDrawTopBg (style, anti-alias, dither)
     * carry into the next onDrawScale, which resets only colour, alignment and text size.
     */
    private Paint mPaint;
    /**
     * Horizontal position of 00:00; by default half the screen width, so with the extra screen
     * width in totalLenght the last tick is followed by the same half-screen gap.
     */
    private int mWidth = Mobile.SCREEN_WIDTH / 2;
    /**
     * Clips shown as bars; owned by this view and replaced as a whole by setTopBg.
     */
    private List<EZDeviceRecordFile> mTimeFiles;
    // bg
    private int mRectHeight = 140;
    /**
     * Read from resources in field initialisers, which run after the View super constructor, and
     * can be replaced later through setBackgroud and setScaleColor.
     */
    private int mBackgroudColors = getResources().getColor(R.color.common_background);
    private int mScaleColor = getResources().getColor(com.teldetor.library.zm.R.color.text_secondary_color_light);
    private Context mContext;

    public MnScaleBar(Context context) {
        this(context, null);
    }

    public MnScaleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MnScaleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mTimeFiles = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: width is always the tick length plus one screen
        // width, and height is mRectHeight, so setScaleBarHeight takes effect the next time the
        // view is measured.
        setMeasuredDimension(totalLenght, mRectHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Background first, then the ruler, then the clip bars, so the bars paint over anything in
        // the top band.
        canvas.drawColor(mBackgroudColors);
        onDrawScale(canvas);
        onDrawTopBg(canvas);
        super.onDraw(canvas);
    }


    /**
     * 绘制头部
     *
     * @param canvas
     */
    private void onDrawTopBg(Canvas canvas) {
        List<TimeBean> list = new ArrayList<>();
        // The second-based intervals are rebuilt from the clip list on every draw; an empty list
        // draws no bars.
        for (EZDeviceRecordFile bean : mTimeFiles) {
            list.add(getTimeBean(bean));
        }
        int tempMarginLeft = 0;
        for (int i = 0; i < list.size(); i++) {
            TimeBean bean = list.get(i);
            if (mPaint == null) {
                mPaint = new Paint();
            }
            mRect = new Rect(tempMarginLeft + mWidth, 0, bean.start / 30 + mWidth, lineMarginTop);
            mPaint.setColor(getResources().getColor(R.color.comment_bg));
            // The bar spans start/30 to stop/30 shifted by mWidth; for example, 01:00:00–01:30:00
            // gives 3600/30 + mWidth to 5400/30 + mWidth, a 60 px bar.
            mRect = new Rect(bean.start / 30 + mWidth, 0, bean.stop / 30 + mWidth, lineMarginTop);
            mPaint.setColor(getResources().getColor(R.color.bg_playback));
            tempMarginLeft = bean.stop / 30;
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect(mRect, mPaint);
        }
    }

    private TimeBean getTimeBean(EZDeviceRecordFile bean) {
        TimeBean timeBean = new TimeBean();
        // Only hour, minute and second are read, so the date is dropped; 00:00:00 maps to 0 and
        // 23:59:59 to 86399.
        Calendar c = bean.getStartTime();
        int h1 = c.get(Calendar.HOUR_OF_DAY);
        int m1 = c.get(Calendar.MINUTE);
        int s1 = c.get(Calendar.SECOND);
        Calendar c2 = bean.getStopTime();
        int h2 = c2.get(Calendar.HOUR_OF_DAY);
        int m2 = c2.get(Calendar.MINUTE);
        int s2 = c2.get(Calendar.SECOND);
        timeBean.start = h1 * 60 * 60 + m1 * 60 + s1;
        timeBean.stop = h2 * 60 * 60 + m2 * 60 + s2;
        return timeBean;
    }

    /**
     * 绘制刻度尺
     *
     * @param canvas
     */
    private void onDrawScale(Canvas canvas) {
        if (canvas == null) return;
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mPaint.setColor(mScaleColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(24);
        // Draws 121 ticks, i = 0..120, mScaleMargin apart; every fifth is an hour tick twice as
        // tall with a label centred on it, giving labels 00:00 through 24:00.
        for (int i = 0; i < max + 1; i++) {
            if (i % 5 == 0) {
                canvas.drawLine(i * mScaleMargin + mWidth, lineMarginTop, i * mScaleMargin + mWidth, mScaleMaxHeight + lineMarginTop, mPaint);
                // i/5 is below 10 only when i < 50, so only those hours get a leading zero: i = 45
                // gives 09:00 and i = 50 gives 10:00.
                if (i < 50) {
                    canvas.drawText(String.valueOf("0" + (i / 5) + ":00"), i * mScaleMargin + mWidth, mScaleTexHeight + lineMarginTop, mPaint);
                } else {
                    canvas.drawText(String.valueOf((i / 5) + ":00"), i * mScaleMargin + mWidth, mScaleTexHeight + lineMarginTop, mPaint);
                }
            } else {
                canvas.drawLine(i * mScaleMargin + mWidth, lineMarginTop, i * mScaleMargin + mWidth, mScaleHeight + lineMarginTop, mPaint);
            }
        }
    }

    /**
     * 获取绘制的刻度长度
     *
     * @return
     */
    public int getScaleMarginLenght() {
        // Pixel length of the ticks alone, 120 × 24 = 2880 by default, without the screen-width
        // padding; PlayBackScaleBar divides its scroll offset by this value.
        return max * mScaleMargin;
    }

    /**
     * 获取需要展示的totle长度
     *
     * @return
     */
    public int getTotalLenght() {
        return totalLenght;
    }

    /**
     * 尺子的刻度内容
     *
     * @param timeFiles
     */
    public void setTopBg(List<EZDeviceRecordFile> timeFiles) {
        // A null or empty list is ignored and the bars already shown stay; otherwise the old clips
        // are replaced and the view is redrawn.
        if (ListUtil.isNotEmpty(timeFiles)) {
            mTimeFiles.clear();
            mTimeFiles.addAll(timeFiles);
            invalidate();
        }
    }

    public void setScaleBarHeight(int height) {
        this.mRectHeight = height;
    }

    public void setScaleBarMarginLeft(int marginLeft) {
        // Moves 00:00 and all bars right by this many pixels, while totalLenght keeps the value
        // computed from the screen width.
        this.mWidth = marginLeft;
    }

    public void setBackgroud(int colors) {
        this.mBackgroudColors = colors;
    }

    public void setScaleColor(int color) {
        this.mScaleColor = color;
    }

    /**
     * Clip interval in seconds since midnight, as built by getTimeBean.
     */
    public class TimeBean {
        public int start;
        public int stop;
    }
}
