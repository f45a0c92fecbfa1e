/*
 * A RelativeLayout that shows a horizontally scrolling strip of video thumbnails and lays
 * selectable time-span views over it, placing them by converting microseconds to pixels. init
 * fixes the scale from the screen width and sets the padding to a span handle's width.
 * initTimelineEditor must run first: it loads the thumbnails, records the duration and routes
 * scroll events both to the listener and to the overlay layer. addTimeSpan then builds that
 * overlay layer on first use. Spans are kept in a list, while only some of them are attached as
 * child views.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teldetor.mobilecard.R;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

/**
 * 时间线编辑器
 */
public class NvsCutTimelineEditor extends RelativeLayout {
    /**
     * Microseconds per second; dividing pixels per second by it gives pixels per microsecond.
     */
    private static final float TIMEBASE = 1000000.f;
    /**
     * Half the screen width in pixels, used only to shift the x positions that
     * updateTimeSpanShadow maps to timeline positions.
     */
    private int halfScreenWidth;
    private String TAG = "TimelineEditor";
    private double m_pixelPerMicrosecond = 0;//每微秒对应的像素个数
    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    private RelativeLayout m_timeSpanRelativeLayout;
    private Context m_context;
    private LinearLayout m_sequenceLinearLayout;
    private long m_timelineDuration = 0;
    /**
     * Start and end padding of the thumbnail view in pixels; init sets it to a span handle's
     * width.
     */
    private int m_padding = 0;

    /**
     * Every span added, including ones never attached to m_timeSpanRelativeLayout, so its size can
     * differ from timeSpanCount().
     */
    private ArrayList<NvsCutTimelineTimeSpan> m_timelineTimeSpanArray;
    private OnScrollChangeListener m_scrollchangeListener;

    public NvsCutTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
        // The layers are only created here; they are attached to this view in initTimelineEditor
        // and addTimeSpanLayout.
        m_timeSpanRelativeLayout = new RelativeLayout(context);
        m_sequenceLinearLayout = new LinearLayout(context);
        m_sequenceLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_multiThumbnailSequenceView = new NvsMultiThumbnailSequenceView(m_context);
        init();
    }

    /**
     * 初始化TimeLine
     */
    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> arr, long thumbnailSequenceViewDuration) {
        // An empty array returns at once, leaving the previous thumbnails, spans and duration in
        // place.
        if( arr.size() == 0)return;
        // Detaches the overlay LinearLayout as well, so the next addTimeSpan rebuilds it through
        // addTimeSpanLayout.
        removeAllLayout();
        // Resets the overlay so it matches the freshly configured thumbnail view, which starts
        // unscrolled.
        m_sequenceLinearLayout.scrollTo(0, 0);

        m_multiThumbnailSequenceView.setThumbnailSequenceDescArray(arr);
        m_multiThumbnailSequenceView.setPixelPerMicrosecond(m_pixelPerMicrosecond);
        m_multiThumbnailSequenceView.setStartPadding(m_padding);
        m_multiThumbnailSequenceView.setEndPadding(m_padding);
        m_multiThumbnailSequenceView.setBackgroundColor(ContextCompat.getColor(m_context, R.color.mini_video_bg));
        m_timelineDuration = thumbnailSequenceViewDuration;
        RelativeLayout.LayoutParams multiLayoutparams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Added before the overlay layer, so spans added later draw on top of the thumbnails.
        addView(m_multiThumbnailSequenceView, multiLayoutparams);
        m_multiThumbnailSequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView v, int scrollX, int scrollY) {
                if (m_scrollchangeListener != null) {
                    // Converts pixels back to microseconds and rounds half up; with 0.000054
                    // px/µs, scrollX 540 gives 10,000,000 µs, which is 10 s.
                    long timelinePos = (long) Math.floor(scrollX / m_pixelPerMicrosecond + 0.5);
                    m_scrollchangeListener.onScrollX(timelinePos);
                }
                // Mirrors the thumbnail scroll so the spans stay lined up with the frames under
                // them.
                m_sequenceLinearLayout.scrollTo(scrollX, 0);
            }
        });
    }

    /**
     * 添加一个TimeSpan
     */
    public NvsCutTimelineTimeSpan addTimeSpan(long inPoint, long outPoint){
        // Empty or reversed ranges are rejected with null.
        if( inPoint >= outPoint) {
            return null;
        }
        // The range must lie within the duration set by initTimelineEditor; before that call the
        // duration is 0, so every request returns null.
        if( inPoint < 0 || outPoint > m_timelineDuration){
            return null;
        }

        NvsCutTimelineTimeSpan newTimeSpan = new NvsCutTimelineTimeSpan(m_context);
        newTimeSpan.setInPoint(inPoint);
        newTimeSpan.setOutPoint(outPoint);
        newTimeSpan.setPixelPerMicrosecond(m_pixelPerMicrosecond);
        int handleWidth = newTimeSpan.getHandleWidth();
        int sequenceWidth = getSequenceWidth();
        // The overlay is one handle wider than the thumbnails on each side.
        int sequenceLayoutWidth = handleWidth * 2 + sequenceWidth;
        newTimeSpan.setTotalWidth(sequenceLayoutWidth);
        addTimeSpanLayout(handleWidth);
        double xPosD = m_pixelPerMicrosecond * inPoint;
        // Width is the span's duration in pixels plus both handles; for 2 s to 5 s at 0.000054
        // px/µs that is 162 px plus two handles, and the left margin is 108 px.
        int timeSpanlayoutWidth = (int) Math.floor((outPoint - inPoint)* m_pixelPerMicrosecond + 2 * handleWidth + 0.5);
        int margin = (int) Math.floor(xPosD + 0.5);

        LayoutParams newTimeSpanLayoutParams = new LayoutParams(timeSpanlayoutWidth, LayoutParams.MATCH_PARENT);
        // The right margin is whatever remains, so left margin plus width plus right margin equals
        // the overlay width; the top margin is -1.
        newTimeSpanLayoutParams.setMargins(margin, -1, sequenceLayoutWidth - (timeSpanlayoutWidth + margin), 0);
        newTimeSpan.setLayoutParams(newTimeSpanLayoutParams);

        // The span is attached only if it ends after the position mapped from x 0 and starts
        // before the one mapped from x 2*m_padding; otherwise it is only stored in the list.
        boolean isLeft = outPoint > m_multiThumbnailSequenceView.mapTimelinePosFromX(0);
        boolean isRight = inPoint < m_multiThumbnailSequenceView.mapTimelinePosFromX(2* m_padding);
        if(isLeft && isRight) {
            m_timeSpanRelativeLayout.addView(newTimeSpan);
            updateTimeSpanShadow(newTimeSpan);
        }
        m_timelineTimeSpanArray.add(newTimeSpan);
        // When more than one span covers the position mapped from x m_padding, all of them are
        // deselected, so none stays highlighted among overlapping spans.
        ArrayList<NvsCutTimelineTimeSpan> result = getTimeSpanArrayByCursorPos(m_multiThumbnailSequenceView.mapTimelinePosFromX(m_padding));
        int timeSpanSize = result.size();
        if (timeSpanSize > 1) {
            for (int i = 0; i < timeSpanSize; i++ ){
                NvsCutTimelineTimeSpan timeSpan = result.get(i);
                if(timeSpan.isHasSelected()) {
                    timeSpan.setHasSelected(false);
                    timeSpan.requestLayout();
                }
            }
        }
        return newTimeSpan;
    }

    /**
     * 选中这个TimeSpan
     */
    public void selectTimeSpan(NvsCutTimelineTimeSpan timeSpan){
        // unSelectAllTimeSpan only clears flags, so only the new selection is relaid out;
        // bringToFront draws it above overlapping spans.
        unSelectAllTimeSpan();
        timeSpan.setHasSelected(true);
        timeSpan.requestLayout();
        timeSpan.bringToFront();
    }

    /**
     * 获取缩略图的宽度
     */
    public int getSequenceWidth(){
        // Duration in pixels, rounded; 30 s at 0.000054 px/µs gives 1620.
        return (int) Math.floor(m_timelineDuration * m_pixelPerMicrosecond + 0.5);
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView() {
        return m_multiThumbnailSequenceView;
    }

    /**
     * Counts attached span views only, not the list.
     */
    public int timeSpanCount(){
        return m_timeSpanRelativeLayout.getChildCount();
    }

    /**
     * 删除选中的TimeSpan
     */
    public void deleteSelectedTimeSpan(NvsCutTimelineTimeSpan timeSpan){
        // With nothing attached there is no view to remove, so only the list entry is dropped.
        int timeSpanCount = m_timeSpanRelativeLayout.getChildCount();
        if(timeSpanCount <= 0) {
            m_timelineTimeSpanArray.remove(timeSpan);
            return;
        }
        m_timeSpanRelativeLayout.removeView(timeSpan);
        m_timelineTimeSpanArray.remove(timeSpan);
    }

    /**
     * 删除所有的TimeSpan
     */
    public void deleteAllTimeSpan() {
        int timeSpanCount = m_timeSpanRelativeLayout.getChildCount();
        if(timeSpanCount > 0) {
            m_timeSpanRelativeLayout.removeAllViews();
        }
        int timeSpanSize = m_timelineTimeSpanArray.size();
        if(timeSpanSize > 0) {
            m_timelineTimeSpanArray.clear();
        }
    }

    /**
     * Sizes the span's shadow child: its left edge is the in-point, moved up to the mapped
     * position if it falls before it, and it runs to the out-point. When the in-point is not
     * moved, its left margin is 0 and its width is the span's duration in pixels.
     */
    private void updateTimeSpanShadow(NvsCutTimelineTimeSpan newTimeSpan) {
        long timeSpanInPoint = newTimeSpan.getInPoint();
        long timeSpanOutPoint = newTimeSpan.getOutPoint();
        int leftPadding = 0 - halfScreenWidth + m_padding;
        int RightPadding = 2* m_padding - halfScreenWidth + m_padding;

        long timeSpanViewRequireIn = m_multiThumbnailSequenceView.mapTimelinePosFromX(leftPadding);
        long timeSpanViewRequireOut = m_multiThumbnailSequenceView.mapTimelinePosFromX(RightPadding);
        long correctTimeSpanInPoint = timeSpanInPoint;
        long correctTimeSpanOutPoint = timeSpanOutPoint;

        if(correctTimeSpanInPoint < timeSpanViewRequireIn ){
            correctTimeSpanInPoint = timeSpanViewRequireIn;
        }
        int outFlag = correctTimeSpanOutPoint < timeSpanViewRequireOut ? -1: correctTimeSpanOutPoint == timeSpanViewRequireOut ? 0 : 1;

        double viewLeftxPosD = correctTimeSpanInPoint * m_pixelPerMicrosecond;
        int viewRightxPos = (int) Math.floor((correctTimeSpanOutPoint - correctTimeSpanInPoint) * m_pixelPerMicrosecond + 0.5);

        int viewLeftxPos = (int) Math.floor(viewLeftxPosD + 0.5);

        int rightMargin = newTimeSpan.getLayoutParams().width - 2 * newTimeSpan.getHandleWidth();
        // Left margin is the pixel distance between the moved and the real in-point.
        int rightValue = viewLeftxPos - (int) Math.floor(timeSpanInPoint * m_pixelPerMicrosecond + 0.5);
        LayoutParams timeSpanShadowLayoutPrams = (LayoutParams) newTimeSpan.getTimeSpanshadowView().getLayoutParams();
        timeSpanShadowLayoutPrams.width = viewRightxPos;
        // The right margin fills the rest of the span's inner width, the layout width minus both
        // handles.
        timeSpanShadowLayoutPrams.setMargins(rightValue, -1, rightMargin - (viewRightxPos + rightValue), 0);
        newTimeSpan.getTimeSpanshadowView().setLayoutParams(timeSpanShadowLayoutPrams);
    }

    /**
     * Builds the overlay once: a spacer of m_padding minus a handle comes before a container that
     * begins with one handle, so content x 0 lines up with the thumbnails after their m_padding
     * start padding.
     */
    private void addTimeSpanLayout(int handleWidth) {
        // The parent check makes repeat calls do nothing until removeAllLayout detaches the layer.
        boolean hasParent = m_sequenceLinearLayout.getParent() != null;
        if(hasParent){
            return;
        }
        addPadding(m_padding - handleWidth);
        int layoutWidth = (int) Math.floor(m_timelineDuration * m_pixelPerMicrosecond + 0.5) + 2 * handleWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth, LayoutParams.MATCH_PARENT);
        m_sequenceLinearLayout.addView(m_timeSpanRelativeLayout, layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Added after the thumbnail view so spans draw above it.
        addView(m_sequenceLinearLayout, layoutParams1);
    }

    /**
     * 根据CursorXPos来找TimeSpan
     */
    private ArrayList<NvsCutTimelineTimeSpan> getTimeSpanArrayByCursorPos(long cursorPos) {
        // Returns a new list, which is empty when no span covers cursorPos.
        ArrayList<NvsCutTimelineTimeSpan> result = new ArrayList<>();
        int timeSpanSize = m_timelineTimeSpanArray.size();
        for (int i = 0; i < timeSpanSize; i++ ){
            NvsCutTimelineTimeSpan timeSpan = m_timelineTimeSpanArray.get(i);
            boolean isSelect = isSelectTimeSpanByCursorPos(timeSpan, cursorPos);
            if (isSelect) {
                result.add(timeSpan);
            }
        }
        return result;
    }

    /**
     * 取消所有的选择
     */
    private void unSelectAllTimeSpan() {
        for (int i = 0; i < m_timelineTimeSpanArray.size(); i++ ){
            NvsCutTimelineTimeSpan timeSpan = m_timelineTimeSpanArray.get(i);
            if (timeSpan.isHasSelected()){
                timeSpan.setHasSelected(false);
            }
        }
    }

    /**
     * 判断TimeSpan是否选择
     */
    private boolean isSelectTimeSpanByCursorPos(NvsCutTimelineTimeSpan timeSpan, long cursorPos) {
        long timeSpanInPoint = timeSpan.getInPoint();
        long timeSpanOutPoint = timeSpan.getOutPoint();
        // Both ends are inclusive, so a span whose in-point or out-point equals the cursor counts.
        return (timeSpanInPoint <= cursorPos && cursorPos <= timeSpanOutPoint);
    }

    private void removeAllLayout() {
        deleteAllTimeSpan();
        int timeSpanCount = m_sequenceLinearLayout.getChildCount();
        if(timeSpanCount > 0) {
            m_sequenceLinearLayout.removeAllViews();
        }
        int chilCount = getChildCount();
        if(chilCount > 0) {
            // Removes both the thumbnail view and the overlay; initTimelineEditor re-adds the
            // thumbnail view right after.
            removeAllViews();
        }
    }

    public void setOnScrollListener(OnScrollChangeListener scrollchangeListener) {
        m_scrollchangeListener = scrollchangeListener;
    }

    public interface OnScrollChangeListener {
        /**
         * Position in microseconds, rounded from the scroll offset.
         */
        void onScrollX (long timestamp);
    }

    private void init() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // screenWidth / 20 is integer division, so 1080 px gives 54 px per second, which is
        // 0.000054 px/µs; about 20 seconds fill the screen width.
        m_pixelPerMicrosecond = screenWidth / 20 / TIMEBASE;
        // A throwaway span, created only to read the handle width.
        NvsCutTimelineTimeSpan newTimeSpan = new NvsCutTimelineTimeSpan(m_context);
        m_padding = (int) Math.floor(newTimeSpan.getHandleWidth() + 0.5);
        halfScreenWidth = (int) Math.floor(screenWidth / 2 + 0.5);
        m_timelineTimeSpanArray = new ArrayList<>();
    }

    private void addPadding(int left) {
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(left, LayoutParams.MATCH_PARENT);
        LinearLayout viewLeft = new LinearLayout(m_context);
        m_sequenceLinearLayout.addView(viewLeft, leftLayoutParams);
    }

    /**
     * Read only when initTimelineEditor configures the thumbnail view and when addTimeSpan
     * positions spans, so views already laid out keep their old padding.
     */
    public void setMpadding(int m_padding) {
        this.m_padding = m_padding;
    }

    /**
     * Callers can use this scale to convert between pixels and microseconds the same way this
     * class does.
     */
    public double getMpixelPerMicrosecond() {
        return m_pixelPerMicrosecond;
    }
}
