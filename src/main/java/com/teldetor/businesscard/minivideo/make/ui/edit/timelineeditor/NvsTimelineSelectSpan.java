package com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * 选封面用的区间（NvsSelectTimelineEditor）：覆盖整段视频，上面一个选框可以左右拖动，
 * 选框左边所在的时间（微秒）拖动中报 onChange(pos, true)，松手报 onChange(pos, false)。
 * Its view is one handle wider than its range; the editor sets the margins.
 */
public class NvsTimelineSelectSpan extends NvsTimelineSpan {

    private View m_selectHandle;
    private long m_selectPos = 0;

    public NvsTimelineSelectSpan(Context context) {
        super(context, 40, Color.argb(0x44, 0x00, 0x00, 0x00), false);
        m_selectHandle = addHandle(m_handleWidth, Color.argb(0x88, 0xff, 0xff, 0xff), true);
    }

    /**
     * Moves the frame by the finger's travel between the in and out points.
     */
    @Override
    protected void onDrag(boolean left, long dt) {
        long pos = Math.max(m_inPoint, Math.min(m_selectPos + dt, m_outPoint));
        if (pos != m_selectPos) {
            m_selectPos = pos;
            LayoutParams params = (LayoutParams) m_selectHandle.getLayoutParams();
            params.leftMargin = (int) Math.floor((m_selectPos - m_inPoint) * m_pixelPerMicrosecond + 0.5);
            m_selectHandle.setLayoutParams(params);
            if (m_onTrimInChangeListener != null) {
                m_onTrimInChangeListener.onChange(m_selectPos, true);
            }
        }
    }

    @Override
    protected void onDragEnd(boolean left) {
        if (m_onTrimInChangeListener != null) {
            m_onTrimInChangeListener.onChange(m_selectPos, false);
        }
    }

    @Override
    public void setInPoint(long inPoint) {
        super.setInPoint(inPoint);
        m_selectPos = inPoint;
    }
}
