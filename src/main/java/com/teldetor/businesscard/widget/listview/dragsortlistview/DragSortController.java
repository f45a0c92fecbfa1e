/*
 * A touch listener that turns gestures on a DragSortListView into reorder requests. On ACTION_DOWN
 * it resolves the touched data position, honouring the drag handle if one is set. Depending on
 * mDragInitMode, it then starts a drag at once, after the long-press delay, or once the finger
 * moves past the touch slop. While dragging, the row view is faded, raised and shifted by the
 * vertical finger offset; on release the row is restored and the list's drop receives the start
 * position and the row under the finger. mDownPosition, mDragging and mDragView carry state
 * between touch phases and are reset by cancelDrag.
 */
package com.teldetor.businesscard.widget.listview.dragsortlistview;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * {@link DragSortListView} 的拖动识别：按住拖动把手(或整行)开始拖动，被拖的行半透明跟随手指，
 * 松手时在手指所在行放下。
 */
public class DragSortController implements View.OnTouchListener {

    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    /**
     * Row alpha while the row is dragged; cancelDrag restores it to 1.
     */
    private static final float DRAG_ALPHA = 0.6f;

    private final DragSortListView mListView;
    /**
     * Distance in pixels the finger must move before a gesture counts as a move. It is used both
     * to start ON_DRAG drags and to cancel a pending long-press start.
     */
    private final int mTouchSlop;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mDragHandleId = 0;
    private boolean mSortEnabled = true;
    private int mDragInitMode = ON_DOWN;

    private int mDownPosition = AdapterView.INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private boolean mDragging = false;
    private View mDragView;

    /**
     * Posted on ACTION_DOWN in ON_LONG_PRESS mode. It is removed on movement beyond the slop, on
     * release, on cancel and in cancelDrag, so it only fires for a finger held still.
     */
    private final Runnable mLongPressStart = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragSortController(DragSortListView listView) {
        mListView = listView;
        mTouchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    /**
     * 拖动把手的id，0时整行都可拖动
     */
    public void setDragHandleId(int id) {
        mDragHandleId = id;
    }

    /**
     * 滑动删除，本控制器不支持，只能关闭
     */
    public void setRemoveEnabled(boolean enabled) {
    }

    public void setSortEnabled(boolean enabled) {
        mSortEnabled = enabled;
        if (!enabled) {
            cancelDrag();
        }
    }

    /**
     * 开始拖动的方式：{@link #ON_DOWN}、{@link #ON_DRAG}、{@link #ON_LONG_PRESS}
     */
    public void setDragInitMode(int mode) {
        mDragInitMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every event to the list's normal handling.
        if (!mSortEnabled || !mListView.isDragEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Coordinates are relative to the listened view. The result is a data position
                // with headers removed, or INVALID_POSITION when the touch missed a data row or
                // its handle.
                mDownPosition = findDragPosition((int) mDownX, (int) mDownY);
                if (mDownPosition != AdapterView.INVALID_POSITION) {
                    if (mDragInitMode == ON_DOWN) {
                        startDrag();
                    } else if (mDragInitMode == ON_LONG_PRESS) {
                        mHandler.postDelayed(mLongPressStart, ViewConfiguration.getLongPressTimeout());
                    }
                }
                // Only ON_DOWN mode can have started a drag by now, so in the other modes the down
                // event is not consumed.
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    boolean moved = Math.abs(event.getY() - mDownY) > mTouchSlop
                            || Math.abs(event.getX() - mDownX) > mTouchSlop;
                    if (moved) {
                        mHandler.removeCallbacks(mLongPressStart);
                        if (mDragInitMode == ON_DRAG && mDownPosition != AdapterView.INVALID_POSITION) {
                            startDrag();
                        }
                    }
                }
                if (mDragging) {
                    if (mDragView != null) {
                        // The row follows the finger relative to where it went down. For example,
                        // down at y=200 and now at y=260 shifts the row 60 pixels down.
                        mDragView.setTranslationY(event.getY() - mDownY);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongPressStart);
                if (mDragging) {
                    // The dragged row's alpha, offset and elevation are reset before drop is
                    // called.
                    int from = mDownPosition;
                    cancelDrag();
                    // Uses the original down x with the current y, so a sideways drift does not
                    // miss the target row. A release over a header, a footer or empty space gives
                    // INVALID_POSITION, and no drop happens.
                    int to = toDataPosition(mListView.pointToPosition((int) mDownX, (int) event.getY()));
                    if (to != AdapterView.INVALID_POSITION) {
                        mListView.drop(from, to);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPressStart);
                // Captured before cancelDrag clears the flag, so a cancelled drag still consumes
                // the event.
                boolean wasDragging = mDragging;
                cancelDrag();
                return wasDragging;
            default:
                return mDragging;
        }
    }

    private void startDrag() {
        mDragging = true;
        // Stops parents from intercepting the remaining move events, for example to scroll, while
        // the row is dragged.
        mListView.requestDisallowInterceptTouchEvent(true);
        mDragView = mListView.getItemView(mDownPosition);
        if (mDragView != null) {
            mDragView.setAlpha(DRAG_ALPHA);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation exists only from Lollipop on, hence the version check here and in
                // cancelDrag.
                mDragView.setTranslationZ(1f);
            }
        }
    }

    void cancelDrag() {
        mHandler.removeCallbacks(mLongPressStart);
        if (mDragView != null) {
            mDragView.setAlpha(1f);
            mDragView.setTranslationY(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDragView.setTranslationZ(0);
            }
            mDragView = null;
        }
        mDragging = false;
    }

    /**
     * 按下位置对应的数据位置；设置了把手时必须按在把手上
     */
    private int findDragPosition(int x, int y) {
        int position = toDataPosition(mListView.pointToPosition(x, y));
        // With no handle id (0), any point on the row starts a drag.
        if (position == AdapterView.INVALID_POSITION || mDragHandleId == 0) {
            return position;
        }
        View item = mListView.getItemView(position);
        View handle = item == null ? null : item.findViewById(mDragHandleId);
        // A row without a view of the handle id cannot be dragged at all.
        if (handle == null) {
            return AdapterView.INVALID_POSITION;
        }
        int[] itemLoc = new int[2];
        int[] handleLoc = new int[2];
        item.getLocationInWindow(itemLoc);
        handle.getLocationInWindow(handleLoc);
        int left = handleLoc[0] - itemLoc[0];
        // Window locations give the handle's offset inside the row, and adding item.getTop() puts
        // the top in list coordinates to match y. Example: with a row top of 300 and a handle 10
        // pixels below it, top is 310.
        int top = handleLoc[1] - itemLoc[1] + item.getTop();
        boolean inHandle = x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
        return inHandle ? position : AdapterView.INVALID_POSITION;
    }

    private int toDataPosition(int listPosition) {
        if (listPosition == AdapterView.INVALID_POSITION) {
            return listPosition;
        }
        // Example with one header: list position 3 is data position 2, and list position 0, the
        // header, gives -1 and is rejected below.
        int position = listPosition - mListView.getHeaderViewsCount();
        // The ternary binds more loosely than the subtraction, so count is the adapter's count
        // minus headers and footers, or 0 when there is no adapter.
        int count = mListView.getAdapter() == null ? 0 : mListView.getAdapter().getCount()
                - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        if (position < 0 || position >= count) {
            return AdapterView.INVALID_POSITION;
        }
        return position;
    }
}
