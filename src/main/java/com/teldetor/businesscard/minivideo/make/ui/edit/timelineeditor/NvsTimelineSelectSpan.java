package com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 选封面用的区间（NvsSelectTimelineEditor）：覆盖整段视频，上面一个选框可以左右拖动，
 * 选框左边所在的时间（微秒）拖动中报 onChange(pos, true)，松手报 onChange(pos, false)。
 * Its view is one handle wider than its range; the editor sets the margins.
 */
public class NvsTimelineSelectSpan extends RelativeLayout {

    private long m_inPoint = 0;
    private long m_outPoint = 0;
    private double m_pixelPerMicrosecond = 0;
    private int m_totalWidth = 0;
    private boolean m_hasSelected = true;
    private int m_handleWidth;
    private View m_selectHandle;
    private View m_timeSpanShadow;
    private float m_prevRawX;
    private long m_selectPos = 0;
    private OnTrimInChangeListener m_onTrimInChangeListener;

    public NvsTimelineSelectSpan(Context context) {
        super(context);
        m_handleWidth = (int) Math.floor(context.getResources().getDisplayMetrics().density * 40 + 0.5);

        RelativeLayout middle = new RelativeLayout(context);
        addView(middle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        m_timeSpanShadow = new View(context);
        m_timeSpanShadow.setBackgroundColor(Color.argb(0x44, 0x00, 0x00, 0x00));
        middle.addView(m_timeSpanShadow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        m_selectHandle = new View(context);
        m_selectHandle.setBackgroundColor(Color.argb(0x88, 0xff, 0xff, 0xff));
        LayoutParams handleParams = new LayoutParams(m_handleWidth, LayoutParams.MATCH_PARENT);
        handleParams.addRule(ALIGN_PARENT_LEFT);
        addView(m_selectHandle, handleParams);

        m_selectHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(event);
            }
        });
    }

    /**
     * Moves the frame by the finger's travel between the in and out points.
     */
    private boolean onHandleTouch(MotionEvent event) {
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
                long dt = (long) Math.floor(dx / m_pixelPerMicrosecond + 0.5);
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
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (m_onTrimInChangeListener != null) {
                    m_onTrimInChangeListener.onChange(m_selectPos, false);
                }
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
        m_selectPos = inPoint;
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
