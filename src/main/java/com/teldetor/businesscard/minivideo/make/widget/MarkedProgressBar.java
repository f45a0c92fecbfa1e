/*
 * A horizontal recording bar that keeps its segments on a MarkedStack of MarkedProgress entries,
 * each a progress value plus a flag saying whether the segment is closed. setProgress keeps at
 * most one open entry on top and replaces it on each update. setMarked closes the top entry, and
 * removeLastMarked drops it. onDraw fills from the left edge to the top entry's progress, then
 * draws a markedWidth-wide block at each closed entry. Progress values are in units of max and
 * become pixels through mRatio, which onMeasure computes.
 */
package com.teldetor.businesscard.minivideo.make.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.minivideo.make.entity.MarkedProgress;
import com.teldetor.businesscard.minivideo.make.entity.MarkedStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 可带标记点的横向进度条(可用于显示录制进度条)
 */

public class MarkedProgressBar extends View {

    private static final String TAG ="MarkedProgressBar" ;
    /**
     * Progress units that span the full width before any mark widths are added.
     */
    private int max = 1080;//此值对应实际像素点数值
    private int foreColor =Color.parseColor("#f03c38");

    private int bgColor = Color.parseColor("#14000000");
    private int markColor = Color.WHITE;

    private int mWidth;
    private int mHeight;

    private float mRatio = Mobile.DENSITY;

    private List<PointF> marks = new ArrayList<>();
    private Paint paint;

    private Paint markPaint;
    private RectF progressRect = new RectF();
    private float markedWidth = 0;
    private float endY;
    private float endX;
    private boolean isAdded;
    MarkedStack markedStack = new MarkedStack();

    public MarkedProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(bgColor);
        paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(foreColor);

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(markColor);
    }

    public MarkedProgressBar(Context context) {
        this(context,null);
    }

    public MarkedProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Pixels per progress unit: the width divided by max plus one markedWidth per element of
        // marks. For example, width 540, max 1080 and an empty list give 0.5.
        mRatio = mWidth /(max + markedWidth*marks.size());
        endY = mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        drawMarks(canvas);
    }

    /**
     * 实时监控，显示时，不考虑结果是三角的差距。所有在这基础上加每个三角的宽度
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        if (markedStack.isEmpty()){
            return;
        }
        MarkedProgress markedProgress = markedStack.peek();
        int p = markedProgress.getProgress();
        int endPx;
        // A closed top entry extends the bar by one markedWidth per stack entry, so the bar ends
        // after that entry's own mark. An open top adds one fewer, since it has no mark yet. With
        // p=500, ratio 1 and three entries, that is 500+3w closed or 500+2w open.
        if (markedProgress.isMarked()){//封口时，显示加封口三角宽度
            endPx =(int) (p*mRatio + markedStack.size()*markedWidth);
        }else {
            if (markedStack.isEmpty()){
                endPx = (int) (p*mRatio);
            }else {
                endPx = (int) (p*mRatio + (markedStack.size()-1)*markedWidth);
            }
        }

        progressRect.set(0,0,endPx,endY);
        canvas.drawRect(progressRect,paint);
    }

    /**
     * 绘制标记线
     * @param canvas
     */
    private void drawMarks(Canvas canvas) {
        if (markedStack.isEmpty()) {
            return;
        }
        for (MarkedProgress markedProgress : markedStack) {
            Log.d(TAG, "drawMarks() markedProgress=" + markedProgress);
            // Open and null entries get no mark. Each closed entry is drawn at its raw progress
            // position, without the mark offsets that drawProgress adds.
            if (markedProgress == null || !markedProgress.isMarked()){
                continue;
            }
            int px = (int) (markedProgress.getProgress() * mRatio);
            RectF rectF = new RectF(px, 0, (int) (px + markedWidth), endY);
            canvas.drawRect(rectF, markPaint);
        }
    }

    /**
     * 设置当前进度，栈顶未封口的条目会被替换，
     * 避免当前条目未显示完时，但下条目显示，导致标记混乱
     *
     * @param progress the current progress
     */
    public void setProgress(int progress){
        // On an empty stack a placeholder entry is pushed so that peek below returns an entry. The
        // placeholder is open, so the next step pops it at once.
        if (markedStack.isEmpty()){
            markedStack.push(new MarkedProgress(progress,false));
        }
        // A closed top stays, so the new value starts a new segment above it instead of replacing
        // it.
        if (!markedStack.peek().isMarked()){
            markedStack.pop();
        }
        // Zero or negative progress leaves the open entry removed, so only closed segments remain
        // on the stack.
        if (progress>0){
            markedStack.push(new MarkedProgress(progress,false));
        }
        invalidate();
    }

    //标记当前进度,将最后一个设置为已标记
    public void setMarked(){
        if (markedStack.isEmpty()){
            return;
        }
        MarkedProgress peek = markedStack.pop();
        // A top entry at zero or below is dropped instead of being closed.
        if (peek.getProgress() > 0){
            markedStack.push(new MarkedProgress(peek.getProgress(),true));
        }
        invalidate();
    }

    /**
     * 移除标记
     */
    public void removeLastMarked(){
        // The top entry is removed whether it is closed or open.
        if (!markedStack.isEmpty()){
            markedStack.pop();
        }
        invalidate();
    }

    public void setProgressMarked(int progress,boolean isMarked){
        // With zero or less, the stack is cleared and the following setProgress leaves it empty,
        // so setMarked then returns early. For example, setProgressMarked(300, true) on an empty
        // stack ends with a single closed entry at 300.
        if (progress<=0){
            markedStack.clear();//界面还原后，栈顶清除
        }
        setProgress(progress);
        if (isMarked){
            setMarked();
        }
    }

}
