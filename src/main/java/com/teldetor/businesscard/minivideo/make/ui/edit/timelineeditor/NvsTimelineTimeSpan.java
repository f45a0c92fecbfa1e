package com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 时间线上的一个区间：左右两个把手，中间是阴影。拖动左把手改入点，拖动右把手改出点（微秒），
 * 拖动中报 onChange(pos, true)，松手报 onChange(pos, false)。
 * Its view is one handle wider than its range on each side; the editor sets the margins.
 */
public class NvsTimelineTimeSpan extends RelativeLayout {
    /**
     * Shortest range a drag may leave, in microseconds.
     */
    private static final long MIN_DURATION = 1000000;

    private long m_inPoint = 0;
    private long m_outPoint = 0;
    private double m_pixelPerMicrosecond = 0;
    private int m_totalWidth = 0;
    private boolean m_hasSelected = true;
    private int m_handleWidth;
    private View m_leftHandle;
    private View m_rightHandle;
    private View m_timeSpanShadow;
    private float m_prevRawX;
    private OnTrimInChangeListener m_onTrimInChangeListener;
    private OnTrimOutChangeListener m_onTrimOutChangeListener;

    public NvsTimelineTimeSpan(Context context) {
        super(context);
        m_handleWidth = (int) Math.floor(context.getResources().getDisplayMetrics().density * 12 + 0.5);

        // The shadow lies in the part between the handles; the editor sets its margins relative
        // to that part.
        RelativeLayout middle = new RelativeLayout(context);
        LayoutParams middleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        middleParams.setMargins(m_handleWidth, 0, m_handleWidth, 0);
        addView(middle, middleParams);
        m_timeSpanShadow = new View(context);
        m_timeSpanShadow.setBackgroundColor(Color.argb(0x66, 0xff, 0xd8, 0x00));
        middle.addView(m_timeSpanShadow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        m_leftHandle = new View(context);
        m_leftHandle.setBackgroundColor(Color.rgb(0xff, 0xd8, 0x00));
        LayoutParams leftParams = new LayoutParams(m_handleWidth, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(m_leftHandle, leftParams);

        m_rightHandle = new View(context);
        m_rightHandle.setBackgroundColor(Color.rgb(0xff, 0xd8, 0x00));
        LayoutParams rightParams = new LayoutParams(m_handleWidth, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(m_rightHandle, rightParams);

        m_leftHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(true, event);
            }
        });
        m_rightHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(false, event);
            }
        });
    }

    /**
     * Moves the dragged edge by the finger's travel, keeping the range within 0 and the total
     * width and at least MIN_DURATION long.
     */
    private boolean onHandleTouch(boolean left, MotionEvent event) {
        if (!m_hasSelected || m_pixelPerMicrosecond <= 0) {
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
                long dt = (long) Math.floor(dx / m_pixelPerMicrosecond + 0.5);
                if (left) {
                    long in = Math.max(0, Math.min(m_inPoint + dt, m_outPoint - MIN_DURATION));
                    if (in != m_inPoint) {
                        m_inPoint = in;
                        relayoutSpan();
                        if (m_onTrimInChangeListener != null) {
                            m_onTrimInChangeListener.onChange(m_inPoint, true);
                        }
                    }
                } else {
                    long maxOut = (long) Math.floor((m_totalWidth - 2 * m_handleWidth) / m_pixelPerMicrosecond + 0.5);
                    long out = Math.min(maxOut, Math.max(m_outPoint + dt, m_inPoint + MIN_DURATION));
                    if (out != m_outPoint) {
                        m_outPoint = out;
                        relayoutSpan();
                        if (m_onTrimOutChangeListener != null) {
                            m_onTrimOutChangeListener.onChange(m_outPoint, true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (left && m_onTrimInChangeListener != null) {
                    m_onTrimInChangeListener.onChange(m_inPoint, false);
                } else if (!left && m_onTrimOutChangeListener != null) {
                    m_onTrimOutChangeListener.onChange(m_outPoint, false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Width and margins from the points, as the editor lays a new span out.
     */
    private void relayoutSpan() {
        if (!(getLayoutParams() instanceof MarginLayoutParams)) {
            return;
        }
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        int width = (int) Math.floor((m_outPoint - m_inPoint) * m_pixelPerMicrosecond + 2 * m_handleWidth + 0.5);
        int margin = (int) Math.floor(m_inPoint * m_pixelPerMicrosecond + 0.5);
        params.width = width;
        params.setMargins(margin, params.topMargin, m_totalWidth - (width + margin), params.bottomMargin);
        setLayoutParams(params);
        LayoutParams shadowParams = (LayoutParams) m_timeSpanShadow.getLayoutParams();
        shadowParams.width = width - 2 * m_handleWidth;
        shadowParams.setMargins(0, 0, 0, 0);
        m_timeSpanShadow.setLayoutParams(shadowParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int visibility = m_hasSelected ? VISIBLE : INVISIBLE;
        m_leftHandle.setVisibility(visibility);
        m_rightHandle.setVisibility(visibility);
        super.onLayout(changed, l, t, r, b);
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

    public void setOnChangeListener(OnTrimOutChangeListener listener) {
        m_onTrimOutChangeListener = listener;
    }

    public interface OnTrimInChangeListener {
        void onChange(long timeStamp, boolean isDragging);
    }

    public interface OnTrimOutChangeListener {
        void onChange(long timeStamp, boolean isDragging);
    }
}
