package com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * What the spans on a timeline share: the in and out points (microseconds), the scale, the
 * handle width, the shadow over the range and the drag of a handle, which moves by the finger's
 * travel in microseconds. NvsTimelineTimeSpan trims the range, NvsTimelineSelectSpan moves a
 * frame within it.
 */
public abstract class NvsTimelineSpan extends RelativeLayout {

    protected long m_inPoint = 0;
    protected long m_outPoint = 0;
    protected double m_pixelPerMicrosecond = 0;
    protected int m_totalWidth = 0;
    protected boolean m_hasSelected = true;
    protected int m_handleWidth;
    protected View m_timeSpanShadow;
    private float m_prevRawX;
    protected OnTrimInChangeListener m_onTrimInChangeListener;

    /**
     * handleDp: the handle width in dp; inset: the shadow lies between the handles rather than
     * under them.
     */
    protected NvsTimelineSpan(Context context, int handleDp, int shadowColor, boolean inset) {
        super(context);
        m_handleWidth = (int) Math.floor(context.getResources().getDisplayMetrics().density * handleDp + 0.5);

        // The editor sets the shadow's margins relative to its middle part.
        RelativeLayout middle = new RelativeLayout(context);
        LayoutParams middleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (inset) {
            middleParams.setMargins(m_handleWidth, 0, m_handleWidth, 0);
        }
        addView(middle, middleParams);
        m_timeSpanShadow = new View(context);
        m_timeSpanShadow.setBackgroundColor(shadowColor);
        middle.addView(m_timeSpanShadow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A handle of the given width and colour, at the left or the right edge, whose drags go to
     * onDrag and onDragEnd.
     */
    protected View addHandle(int width, int color, final boolean left) {
        View handle = new View(getContext());
        handle.setBackgroundColor(color);
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.addRule(left ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
        addView(handle, params);
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return canDrag() && onHandleTouch(left, event);
            }
        });
        return handle;
    }

    protected boolean canDrag() {
        return true;
    }

    /**
     * dt: the finger's travel since the last move, in microseconds.
     */
    protected abstract void onDrag(boolean left, long dt);

    protected abstract void onDragEnd(boolean left);

    private boolean onHandleTouch(boolean left, MotionEvent event) {
        if (m_pixelPerMicrosecond <= 0) {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_prevRawX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - m_prevRawX;
                m_prevRawX = event.getRawX();
                onDrag(left, (long) Math.floor(dx / m_pixelPerMicrosecond + 0.5));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onDragEnd(left);
                break;
            default:
                break;
        }
        return true;
    }

    public long getInPoint() {
        return m_inPoint;
    }

    public void setInPoint(long inPoint) {
        m_inPoint = inPoint;
    }

    public long getOutPoint() {
        return m_outPoint;
    }

    public void setOutPoint(long outPoint) {
        m_outPoint = outPoint;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        m_pixelPerMicrosecond = pixelPerMicrosecond;
    }

    public void setTotalWidth(int totalWidth) {
        m_totalWidth = totalWidth;
    }

    public int getHandleWidth() {
        return m_handleWidth;
    }

    public View getTimeSpanshadowView() {
        return m_timeSpanShadow;
    }

    public boolean isHasSelected() {
        return m_hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        m_hasSelected = hasSelected;
    }

    public void setOnChangeListener(OnTrimInChangeListener listener) {
        m_onTrimInChangeListener = listener;
    }

    public interface OnTrimInChangeListener {
        void onChange(long timeStamp, boolean isDragging);
    }
}
