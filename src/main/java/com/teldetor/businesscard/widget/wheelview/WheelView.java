/*
 * Draws adapter items as text rows around a centred current item and shifts them by a pixel
 * offset. Drags pass GestureDetector distances into doScroll, and flings run a Scroller whose
 * per-frame deltas computeScroll passes into doScroll. Both paths end in justify, which snaps to
 * the nearest item and fires the finished callback. doScroll turns whole item heights of offset
 * into changes of mCurrentItem, so the offset stays under one item height.
 */
package com.teldetor.businesscard.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的文字列表，中间一行为当前项。
 * <p>
 * Dragging and flinging scroll the items; when the motion ends the wheel snaps to the nearest
 * item. Changing listeners hear every change of the current item, scrolling listeners the start
 * and end of a scroll.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int CURRENT_TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFE5E5E5;

    private WheelAdapter mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Set to 40dp in the constructor; every offset and layout figure is based on it.
     */
    private int mItemHeight;
    /**
     * 相对当前项的滚动偏移(px)
     */
    private int mScrollOffset = 0;
    /**
     * Guards the started and finished callbacks so each fires once per scroll.
     */
    private boolean mScrolling = false;

    private final TextPaint mTextPaint;
    private final Paint mLinePaint;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    /**
     * The last Scroller y seen, so computeScroll passes only the change since the previous frame.
     */
    private int mLastScrollY;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (40 * density);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        mLinePaint = new Paint();
        mLinePaint.setColor(LINE_COLOR);
        // At least one pixel wide, so the lines still show on low-density screens.
        mLinePaint.setStrokeWidth(Math.max(1, density));
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling at once.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old y minus the new y, so it is negated to make a downward
                // finger move positive.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // The fling starts from y 0 with very large bounds, so it stops only by friction
                // or end clamping; the last y is reset to match.
                mLastScrollY = 0;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF / 2, 0x7FFFFFFF / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mScrollOffset = 0;
        // Pulls the current item into range for the new adapter; an empty adapter gives 0. No
        // change is notified.
        if (mCurrentItem >= getItemsCount()) {
            mCurrentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 设置当前项，超出范围时忽略
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        // The offset is cleared even when the index is unchanged, so the wheel sits exactly on the
        // item.
        mScrollOffset = 0;
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChanged(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * 滚动delta像素(向下为正)，越过整项时改变当前项，到两端时停止
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        mScrollOffset += delta;
        // Integer division truncates toward zero, so only whole item heights move the item. With
        // height 120, item 5 and offset 250, the target is 3.
        int target = mCurrentItem - mScrollOffset / mItemHeight;
        boolean clamped = false;
        if (target < 0) {
            target = 0;
            clamped = true;
        } else if (target > count - 1) {
            target = count - 1;
            clamped = true;
        }
        // Removes the part that became item moves: 250 − 2×120 leaves 10.
        mScrollOffset -= (mCurrentItem - target) * mItemHeight;
        if (clamped) {
            // Hitting either end stops the fling.
            mScroller.forceFinished(true);
        }
        // 两端不越界
        if (clamped || (target == 0 && mScrollOffset > 0) || (target == count - 1 && mScrollOffset < 0)) {
            mScrollOffset = 0;
        }
        if (target != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = target;
            notifyChanged(old, target);
        }
        invalidate();
    }

    private void justify() {
        // Past half an item, the wheel scrolls the rest of the way. An offset of 70 with height
        // 120 adds 50, making 120, which doScroll turns into the previous item. Otherwise the
        // offset simply snaps back to 0.
        if (Math.abs(mScrollOffset) > mItemHeight / 2) {
            doScroll(mScrollOffset > 0 ? mItemHeight - mScrollOffset : -mItemHeight - mScrollOffset);
        }
        mScrollOffset = 0;
        invalidate();
        finishScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or adapterless wheel still consumes the touch, so nothing underneath receives
        // it.
        if (!isEnabled() || mAdapter == null) {
            return true;
        }
        if (getParent() != null) {
            // Keeps a scrolling parent from taking over vertical drags.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // After a fling the Scroller is still running, so justify is left to computeScroll when
        // the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                // Fling motion goes through the same clamping and item-change logic as drags.
                doScroll(delta);
            }
            if (mScroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits exactly mVisibleItems rows plus padding, then resolveSize fits it to the
        // parent's spec.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit, the width is six text sizes, about 96sp for 16sp text.
            width = (int) (mTextPaint.getTextSize() * 6) + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int centerY = getHeight() / 2;
        float centerX = getWidth() / 2f;
        float top = centerY - mItemHeight / 2f;
        float bottom = centerY + mItemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
        if (count == 0) {
            return;
        }
        // Draws one extra row past each edge so rows sliding into view appear. With 5 visible
        // items, i runs from −3 to 3.
        int half = mVisibleItems / 2 + 1;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Moves the baseline so the text's glyph box is centred on y.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            // A positive offset shifts every row down, matching the sign used in doScroll.
            float y = centerY + i * mItemHeight + mScrollOffset;
            mTextPaint.setColor(i == 0 ? CURRENT_TEXT_COLOR : TEXT_COLOR);
            canvas.drawText(text, centerX, y + textOffset, mTextPaint);
        }
    }
}
