/*
 * Keeps one trimmable range in microseconds between two handles over a shadow. NvsTimelineSpan
 * turns handle moves into microsecond deltas. onDrag clamps the moved point, resizes the view
 * through relayoutSpan and reports the point with isDragging true, and onDragEnd reports it again
 * with false. In-point changes go to the inherited listener and out-point changes to
 * OnTrimOutChangeListener; handles are shown and drags taken only while m_hasSelected is true.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * 时间线上的一个区间：左右两个把手，中间是阴影。拖动左把手改入点，拖动右把手改出点（微秒），
 * 拖动中报 onChange(pos, true)，松手报 onChange(pos, false)。
 * Its view is one handle wider than its range on each side; the editor sets the margins.
 */
public class NvsTimelineTimeSpan extends NvsTimelineSpan {
    /**
     * Shortest range a drag may leave, in microseconds.
     */
    private static final long MIN_DURATION = 1000000;

    private View m_leftHandle;
    private View m_rightHandle;
    private OnTrimOutChangeListener m_onTrimOutChangeListener;

    public NvsTimelineTimeSpan(Context context) {
        super(context, 12, Color.argb(0x66, 0xff, 0xd8, 0x00), true);
        m_leftHandle = addHandle(m_handleWidth, Color.rgb(0xff, 0xd8, 0x00), true);
        m_rightHandle = addHandle(m_handleWidth, Color.rgb(0xff, 0xd8, 0x00), false);
    }

    /**
     * Unselected spans ignore handle touches, so only the selected span can be trimmed.
     */
    @Override
    protected boolean canDrag() {
        return m_hasSelected;
    }

    /**
     * Moves the dragged edge by the finger's travel, keeping the range within 0 and the total
     * width and at least MIN_DURATION long.
     */
    @Override
    protected void onDrag(boolean left, long dt) {
        if (left) {
            // e.g. in 2 000 000, out 5 000 000, dt 3 500 000: min(5 500 000, 4 000 000) gives 4
            // 000 000, one second before the out point; a negative result is raised to 0.
            long in = Math.max(0, Math.min(m_inPoint + dt, m_outPoint - MIN_DURATION));
            if (in != m_inPoint) {
                m_inPoint = in;
                relayoutSpan();
                if (m_onTrimInChangeListener != null) {
                    m_onTrimInChangeListener.onChange(m_inPoint, true);
                }
            }
        } else {
            // The furthest out point the view can show is the total width less both handles,
            // converted back to microseconds; e.g. (1000 - 2·30) px at 0.0001 px/µs gives 9 400
            // 000.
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
    }

    @Override
    protected void onDragEnd(boolean left) {
        if (left && m_onTrimInChangeListener != null) {
            m_onTrimInChangeListener.onChange(m_inPoint, false);
        } else if (!left && m_onTrimOutChangeListener != null) {
            m_onTrimOutChangeListener.onChange(m_outPoint, false);
        }
    }

    /**
     * Width and margins from the points, as the editor lays a new span out.
     */
    private void relayoutSpan() {
        // Before the span has margin layout params from its parent, the points still change but
        // the view is not moved.
        if (!(getLayoutParams() instanceof MarginLayoutParams)) {
            return;
        }
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // e.g. in 1 000 000, out 3 000 000, 0.0001 px/µs and 30 px handles give width 200 + 60 =
        // 260, left margin 100, and a right margin of the total width minus 360.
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

    /**
     * Overloads the inherited setter by listener type; the in point's listener is set through
     * NvsTimelineSpan.setOnChangeListener.
     */
    public void setOnChangeListener(OnTrimOutChangeListener listener) {
        m_onTrimOutChangeListener = listener;
    }

    public interface OnTrimOutChangeListener {
        void onChange(long timeStamp, boolean isDragging);
    }
}
