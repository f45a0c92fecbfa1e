package com.teldetor.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose items can be dragged to another position. A drag starts on a long press (or on
 * touch down when long click is not used) over an item that is not in the no-drag positions; the
 * item's picture (or that of its child with the drag resource id) follows the finger, and on
 * release OnDragListener.OnDragEnd gets the old and the new position. The adapter moves the data.
 */
public class DragGridView extends GridView {

    private boolean mUseLongClick = true;
    private int mDragResId;
    private int[] mNoDragPos = new int[0];
    private OnDragListener mOnDragListener;
    private LoveNoDragTouchEventListener mLoveNoDragTouchEventListener;

    private boolean mDragging;
    private int mDragStartPos = INVALID_POSITION;
    private Bitmap mDragBitmap;
    private float mDragOffsetX, mDragOffsetY;
    private float mTouchX, mTouchY;
    private final Paint mDragPaint = new Paint();

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDragPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return mUseLongClick && startDrag(position);
            }
        });
    }

    /** true: a drag starts on a long press; false: as soon as an item is touched. */
    public void configUseLongClick(boolean useLongClick) {
        mUseLongClick = useLongClick;
    }

    /** Id of the view inside an item that is shown under the finger while dragging. */
    public void configDragResId(int resId) {
        mDragResId = resId;
    }

    public void configOnDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    /** Positions that can not be dragged. */
    public void cinfigNoDragPos(int[] pos) {
        mNoDragPos = pos == null ? new int[0] : pos;
    }

    /** Told whether the grid needs the touch events (true while a drag runs). */
    public void configLoveNoDragTouchEventListener(LoveNoDragTouchEventListener listener) {
        mLoveNoDragTouchEventListener = listener;
    }

    private boolean isNoDragPos(int position) {
        for (int p : mNoDragPos) {
            if (p == position) {
                return true;
            }
        }
        return false;
    }

    private boolean startDrag(int position) {
        if (position == INVALID_POSITION || isNoDragPos(position)) {
            return false;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        if (item == null) {
            return false;
        }
        View dragView = mDragResId != 0 && item.findViewById(mDragResId) != null ? item.findViewById(mDragResId) : item;
        int[] itemLoc = new int[2];
        int[] dragLoc = new int[2];
        int[] gridLoc = new int[2];
        dragView.getLocationInWindow(dragLoc);
        getLocationInWindow(gridLoc);
        item.getLocationInWindow(itemLoc);
        if (dragView.getWidth() > 0 && dragView.getHeight() > 0) {
            mDragBitmap = Bitmap.createBitmap(dragView.getWidth(), dragView.getHeight(), Bitmap.Config.ARGB_8888);
            dragView.draw(new Canvas(mDragBitmap));
        }
        mDragOffsetX = mTouchX - (dragLoc[0] - gridLoc[0]);
        mDragOffsetY = mTouchY - (dragLoc[1] - gridLoc[1]);
        mDragStartPos = position;
        mDragging = true;
        item.setVisibility(INVISIBLE);
        if (mLoveNoDragTouchEventListener != null) {
            mLoveNoDragTouchEventListener.isNeedTouchEvent(true);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    private void stopDrag(boolean drop) {
        int endPos = pointToPosition((int) mTouchX, (int) mTouchY);
        int startPos = mDragStartPos;
        View item = getChildAt(startPos - getFirstVisiblePosition());
        if (item != null) {
            item.setVisibility(VISIBLE);
        }
        mDragging = false;
        mDragStartPos = INVALID_POSITION;
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
        if (mLoveNoDragTouchEventListener != null) {
            mLoveNoDragTouchEventListener.isNeedTouchEvent(false);
        }
        invalidate();
        if (drop && endPos != INVALID_POSITION && endPos != startPos && mOnDragListener != null) {
            mOnDragListener.OnDragEnd(startPos, endPos);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = ev.getX();
            mTouchY = ev.getY();
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mTouchX = ev.getX();
        mTouchY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mUseLongClick && startDrag(pointToPosition((int) mTouchX, (int) mTouchY))) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    stopDrag(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    stopDrag(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragging && mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, mTouchX - mDragOffsetX, mTouchY - mDragOffsetY, mDragPaint);
        }
    }

    public interface OnDragListener {
        void OnDragEnd(int oldPos, int newPos);
    }

    /** Lets a scrolling parent leave the touch events to the grid while it drags. */
    public interface LoveNoDragTouchEventListener {
        void isNeedTouchEvent(boolean isNeedTouchEvent);
    }
}
