// Stand-in for com.zhihu.matisse.internal.ui.widget.CheckView of Matisse 0.5.1
// (com.zhihu.android:matisse is not served by Maven Central).
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round check mark of a grid cell: an outline when unchecked, filled when checked, with the
 * selection number inside when countable.
 */
public class CheckView extends View {

    public static final int UNCHECKED = Integer.MIN_VALUE;

    private static final int SIZE_DP = 24;

    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mCountable;
    private boolean mChecked;
    private int mCheckedNum = UNCHECKED;
    private boolean mEnabled = true;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(2 * density);
        mStrokePaint.setColor(Color.WHITE);
        // The colors here are fixed values, whereas Matisse's CheckView takes its stroke and fill
        // colors from the theme's check-circle attributes.
        mFillPaint.setColor(0xff1e8ae8);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.makeMeasureSpec(
                (int) (SIZE_DP * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    public void setEnabled(boolean enabled) {
        if (mEnabled != enabled) {
            mEnabled = enabled;
            setAlpha(enabled ? 1f : 0.5f);
            invalidate();
        }
    }

    public void setCountable(boolean countable) {
        mCountable = countable;
    }

    public void setChecked(boolean checked) {
        if (mCountable) {
            throw new IllegalStateException("CheckView is countable, call setCheckedNum() instead.");
        }
        mChecked = checked;
        invalidate();
    }

    public void setCheckedNum(int checkedNum) {
        if (!mCountable) {
            throw new IllegalStateException("CheckView is not countable, call setChecked() instead.");
        }
        if (checkedNum != UNCHECKED && checkedNum <= 0) {
            throw new IllegalArgumentException("checked num can't be negative.");
        }
        mCheckedNum = checkedNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f - mStrokePaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        boolean filled = mCountable ? mCheckedNum != UNCHECKED : mChecked;
        if (filled) {
            canvas.drawCircle(cx, cy, radius, mFillPaint);
        }
        canvas.drawCircle(cx, cy, radius, mStrokePaint);
        if (mCountable && mCheckedNum != UNCHECKED) {
            float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(mCheckedNum), cx, baseline, mTextPaint);
        } else if (!mCountable && mChecked) {
            // These two lines draw the tick by hand, whereas Matisse's CheckView draws a white
            // check-mark drawable inside the filled circle.
            canvas.drawLine(cx - radius / 2, cy, cx - radius / 8, cy + radius / 3, mStrokePaint);
            canvas.drawLine(cx - radius / 8, cy + radius / 3, cx + radius / 2, cy - radius / 3, mStrokePaint);
        }
    }
}
