/*
 * Builds a horizontal timeline strip from a thumbnail sequence view with a scrolling layer of
 * time-span views on top of it, placing spans by converting microseconds to pixels at one shared
 * scale. initTimelineEditor must run first: it clears all layout, loads the thumbnails, stores the
 * duration and makes the thumbnail scroll drive both the span layer and an outside listener.
 * addTimeSpan then checks a range, builds the span layer on first use, places the span and its
 * shadow, and clears selection where several spans cover the cursor. m_pixelPerMicrosecond, set
 * once from the screen width, is used for every pixel/time conversion.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

public class NvsSelectTimelineEditor extends RelativeLayout {
    private Context m_context;

    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    private LinearLayout m_sequenceLinearLayout;
    private RelativeLayout m_timeSpanRelativeLayout;

    private String TAG = "TimelineEditor";
    /**
     * Microseconds per second; used in init so the scale comes out in pixels per microsecond.
     */
    private static final float TIMEBASE = 1000000;

    private NvsCutTimelineEditor.OnScrollChangeListener m_scrollchangeListener;

    /**
     * Holds every added span, including ones that were never attached to m_timeSpanRelativeLayout
     * because they lay outside the visible window.
     */
    private ArrayList<NvsTimelineSelectSpan> m_timelineTimeSpanArray;

    /**
     * Half the display width in pixels, used to find the left edge of a span's shadow.
     */
    private int halfScreenWidth;
    /**
     * Stays 0 until init runs in the constructor; all later layout depends on it.
     */
    private double m_pixelPerMicrosecond=0;
    private long m_timelineDuration=0;
    /**
     * Starts as the rounded handle width of a cut span; setMpadding can replace it, but only
     * layout done afterwards picks up the new value.
     */
    private int m_padding=0;

    public NvsSelectTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_context=context;

        m_timeSpanRelativeLayout=new RelativeLayout(context);
        m_sequenceLinearLayout =new LinearLayout(context);
        m_sequenceLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_multiThumbnailSequenceView=new NvsMultiThumbnailSequenceView(m_context);

        // init must run after the views exist and before any timeline is loaded, because it sets
        // the scale and creates the span list.
        init();
    }

    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> ThumbnailSequenceDescArray,long durition){
        // An empty description list returns before anything is cleared, so the previous timeline
        // and its spans stay in place.
        if(ThumbnailSequenceDescArray.size()==0)
            return;

        // Detaches the span layer from its parents so that addTimeSpanLayout rebuilds it; Android
        // throws if a view that still has a parent is added again.
        removeAllLayout();
        m_sequenceLinearLayout.scrollTo(0,0);

        m_multiThumbnailSequenceView.setThumbnailSequenceDescArray(ThumbnailSequenceDescArray);
        m_multiThumbnailSequenceView.setPixelPerMicrosecond(m_pixelPerMicrosecond);
        m_multiThumbnailSequenceView.setStartPadding(0);
        m_multiThumbnailSequenceView.setEndPadding(0);
        m_multiThumbnailSequenceView.setBackgroundColor(Color.BLACK);

        m_timelineDuration=durition;

        LayoutParams multiLayoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added first, so the span layer added later by addTimeSpanLayout is drawn above the
        // thumbnails.
        addView(m_multiThumbnailSequenceView,multiLayoutParams);

        m_multiThumbnailSequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView multiThumbnailSequenceView, final int x, final int y) {
                if(m_scrollchangeListener!=null){
                    // Turns the scroll pixel into microseconds with rounding; at a scale of
                    // 5.4e-5, x=540 gives 10,000,000.
                    long currentX=(long)Math.floor(x/m_pixelPerMicrosecond+0.5);
                    m_scrollchangeListener.onScrollX(currentX);
                }
                // Scrolls the span layer by the same x so the spans stay aligned with the
                // thumbnails under them.
                m_sequenceLinearLayout.scrollTo(x,0);
            }
        });

    }

    /**
     * Returns null for an empty or reversed range, or one outside 0..m_timelineDuration.
     */
    public NvsTimelineSelectSpan addTimeSpan(long inPoint,long outPoint){
        if(inPoint>=outPoint)
            return null;

        //时间轴区间
        if((inPoint<0)||(outPoint>m_timelineDuration))
            return null;

        NvsTimelineSelectSpan selectTimeSpan =new NvsTimelineSelectSpan(m_context);
        selectTimeSpan.setInPoint(inPoint);
        selectTimeSpan.setOutPoint(outPoint);
        selectTimeSpan.setPixelPerMicrosecond(m_pixelPerMicrosecond);

        int lrHandleWidth=selectTimeSpan.getHandleWidth();
        int sequenceWidth=getSequenceWidth();
        selectTimeSpan.setTotalWidth(sequenceWidth);

        // Builds the span layer only on the first call after initTimelineEditor, using this span's
        // handle width for the leading padding.
        addTimeSpanLayout(lrHandleWidth);

        // At a scale of 5.4e-5, inPoint 2,000,000 and outPoint 5,000,000 give a left offset of 108
        // px and a width of 162 px plus the handle width.
        double d1=inPoint*m_pixelPerMicrosecond;
        double d2=(outPoint-inPoint)*m_pixelPerMicrosecond+lrHandleWidth;
        int widthTimeSpan=(int)Math.floor(d2+0.5);
        int offsetLeft=(int)Math.floor(d1+0.5);

        LayoutParams layoutParams=new LayoutParams(widthTimeSpan, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(offsetLeft,LayoutParams.MATCH_PARENT, sequenceWidth-(offsetLeft+widthTimeSpan),0);
        selectTimeSpan.setLayoutParams(layoutParams);

        // A span that ends before the position at x=0 or starts after the position at
        // x=2*m_padding is kept only in the list and gets no view or shadow.
        boolean b1 = outPoint <= m_multiThumbnailSequenceView.mapTimelinePosFromX(0);
        boolean b2 = inPoint >= m_multiThumbnailSequenceView.mapTimelinePosFromX(m_padding*2);
        if(!(b1||b2)){
            m_timeSpanRelativeLayout.addView(selectTimeSpan);

            updateTimeSpanShadow(selectTimeSpan);
        }

        // The list gets the span even when no view was attached, so timeSpanCount can be smaller
        // than the list size.
        m_timelineTimeSpanArray.add(selectTimeSpan);

        //更新时间区间被选中状态
        long cursorPos=m_multiThumbnailSequenceView.mapTimelinePosFromX(m_padding);
        // With an inclusive range test, a cursor on a boundary shared by two spans matches both,
        // and then every selected span at that point is deselected.
        ArrayList<NvsTimelineSelectSpan> timeSpanArray=getTimeSpanArrayByCursorPos(cursorPos);
        int arraySize=timeSpanArray.size();
        if(arraySize>1){
            for(int i=0;i<arraySize;i++){
                if(timeSpanArray.get(i).isHasSelected()){
                    timeSpanArray.get(i).setHasSelected(false);
                    timeSpanArray.get(i).requestLayout();
                }
            }
        }

        return selectTimeSpan;
    }

    /**
     * Clears the flag on every listed span, then marks this one and brings it to the front so it
     * is drawn above overlapping siblings.
     */
    public void selectTimeSpan(NvsCutTimelineTimeSpan cutTimelineTimeSpan){
        unSelectAllTimeSpan();
        cutTimelineTimeSpan.setHasSelected(true);
        cutTimelineTimeSpan.requestLayout();
        cutTimelineTimeSpan.bringToFront();
    }

    /**
     * For example, a 30,000,000 µs timeline at 5.4e-5 px/µs gives 1620 px.
     */
    public int getSequenceWidth(){
        double width=m_timelineDuration*m_pixelPerMicrosecond;
        return (int)Math.floor(width+0.5);
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView(){
        return  m_multiThumbnailSequenceView;
    }

    /**
     * Counts attached views only, not the spans that were skipped as off-window.
     */
    public int timeSpanCount(){
        return  m_timeSpanRelativeLayout.getChildCount();
    }

    /**
     * Does nothing when the layer has no children, even if the span is still in the list.
     */
    public void deleteSelectedTimeSpan(NvsCutTimelineTimeSpan selectedTimeSpan){
        if(m_timeSpanRelativeLayout.getChildCount()>0){
            m_timeSpanRelativeLayout.removeView(selectedTimeSpan);
            m_timelineTimeSpanArray.remove(selectedTimeSpan);
        }

        return;
    }

    public void deleteAllTimeSpan(){
        if(m_timeSpanRelativeLayout.getChildCount()>0){
            m_timeSpanRelativeLayout.removeAllViews();
        }

        if(m_timelineTimeSpanArray.size()>0){
            m_timelineTimeSpanArray.clear();
        }
        return;
    }

    /**
     * Sizes the shadow child of a span, starting it no earlier than the position at x = m_padding
     * - halfScreenWidth and ending it at outPoint.
     */
    private void updateTimeSpanShadow(NvsTimelineSelectSpan selectTimeSpan){
        //更新阴影区域的布局
        long inPoint = selectTimeSpan.getInPoint();
        long outPoint = selectTimeSpan.getOutPoint();

        long lp=m_multiThumbnailSequenceView.mapTimelinePosFromX(0-halfScreenWidth+m_padding);
        long shadowInPoint = (inPoint < lp) ? lp : inPoint;

        long outP=m_multiThumbnailSequenceView.mapTimelinePosFromX(2*m_padding-halfScreenWidth+m_padding);

        // When inPoint is at or after that left limit, the shadow offset is 0 and its width equals
        // the span's time width; for 2,000,000 to 5,000,000 µs that is 162 px.
        double d1=shadowInPoint*m_pixelPerMicrosecond;
        double d2=(outPoint-shadowInPoint)*m_pixelPerMicrosecond;
        int widthShadowTimeLine=(int)Math.floor(d2+0.5);
        int offsetLeft=(int)Math.floor(d1+0.5);

        // The span's width without its two handles; the right margin is whatever remains after the
        // shadow's offset and width.
        int width = selectTimeSpan.getLayoutParams().width - 2 * selectTimeSpan.getHandleWidth();
        double d=inPoint*m_pixelPerMicrosecond;
        int offsetLeftHandle=(int)Math.floor(d+0.5);
        int offsetLeftShadow=offsetLeft-offsetLeftHandle;
        RelativeLayout.LayoutParams shadowLayoutParams=(RelativeLayout.LayoutParams)selectTimeSpan.getTimeSpanshadowView().getLayoutParams();
        shadowLayoutParams.width=widthShadowTimeLine;
        shadowLayoutParams.setMargins(offsetLeftShadow,LayoutParams.MATCH_PARENT,width-(widthShadowTimeLine+offsetLeftShadow),0);
        selectTimeSpan.getTimeSpanshadowView().setLayoutParams(shadowLayoutParams);
    }

    private void addTimeSpanLayout(int lrHandleWidth){
        // A non-null parent means the layer is already built for the current timeline.
        if(m_sequenceLinearLayout.getParent()!=null){
            return;
        }

        // The leading spacer is m_padding minus the handle width, so it is zero when the two
        // widths match.
        addPadding(m_padding-lrHandleWidth);

        double d=m_timelineDuration*m_pixelPerMicrosecond;
        int widthTimeSpan=(int)Math.floor(d+0.5);

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(widthTimeSpan,LinearLayout.LayoutParams.MATCH_PARENT);
        // The span layer is exactly as wide as the whole sequence, matching getSequenceWidth.
        m_sequenceLinearLayout.addView(m_timeSpanRelativeLayout,layoutParams);

        LayoutParams multiLayoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(m_sequenceLinearLayout,multiLayoutParams);
    }

    /**
     * Returns a new list, in insertion order, of spans whose in and out points enclose cursorPos,
     * both ends included.
     */
    private ArrayList<NvsTimelineSelectSpan> getTimeSpanArrayByCursorPos(long cursorPos){
        ArrayList<NvsTimelineSelectSpan> selectTimeSpanArray=new ArrayList<>();
        int selectTimeSpanArraySize=m_timelineTimeSpanArray.size();
        for(int i=0;i<selectTimeSpanArraySize;i++){
            NvsTimelineSelectSpan selectTimeSpan=m_timelineTimeSpanArray.get(i);
            if(isSelectTimeSpanByCursorPos(selectTimeSpan,cursorPos)){
                selectTimeSpanArray.add(selectTimeSpan);
            }
        }

        return selectTimeSpanArray;
    }

    /**
     * Only resets the flag; unlike addTimeSpan it requests no relayout.
     */
    private void unSelectAllTimeSpan(){
        for(int i=0;i<m_timelineTimeSpanArray.size();i++){
            NvsTimelineSelectSpan timeSpan=m_timelineTimeSpanArray.get(i);
            if(timeSpan.isHasSelected()){
                timeSpan.setHasSelected(false);
            }
        }
    }

    private boolean isSelectTimeSpanByCursorPos(NvsTimelineSelectSpan selectTimeSpanByCursorPos,long cursorPos){
        return (selectTimeSpanByCursorPos.getInPoint() <= cursorPos && cursorPos <= selectTimeSpanByCursorPos.getOutPoint());
    }

    /**
     * Clears the spans first, then the children of the linear layout, then this view's own
     * children, leaving it empty for initTimelineEditor.
     */
    private void removeAllLayout(){
        deleteAllTimeSpan();

        if(m_sequenceLinearLayout.getChildCount()>0){
            m_sequenceLinearLayout.removeAllViews();
        }

        if(getChildCount()>0){
            removeAllViews();
        }
    }

    /**
     * The listener gets the scroll position in microseconds from the callback set in
     * initTimelineEditor.
     */
    public void setOnScrollListener(NvsCutTimelineEditor.OnScrollChangeListener listener){
        m_scrollchangeListener=listener;
    }

    private void init(){
        int width= getResources().getDisplayMetrics().widthPixels;
        // width/20 is integer division, so 20 seconds of timeline span one screen width; a 1080 px
        // display gives 54 / 1,000,000 = 5.4e-5 px/µs.
        m_pixelPerMicrosecond = width/20/TIMEBASE;
        // Padding is taken from a temporary cut span's handle width, rounded to whole pixels.
        double d1=new NvsCutTimelineTimeSpan(m_context).getHandleWidth();
        m_padding =(int)Math.floor(d1+0.5);
        double d2=width/2;
        halfScreenWidth=(int)Math.floor(d2+0.5);
        m_timelineTimeSpanArray =new ArrayList<>();
    }

    private void addPadding(int width){
        //插入padding
        LinearLayout.LayoutParams paddingLeftLayoutParams=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout paddingLinearLayout=new LinearLayout(m_context);
        m_sequenceLinearLayout.addView(paddingLinearLayout,paddingLeftLayoutParams);
    }

    /**
     * Does not relayout existing spans; only later addTimeSpan and shadow calculations use the new
     * value.
     */
    public void setMpadding(int mpadding) {
        this.m_padding = mpadding;
    }

    public double getMpixelPerMicrosecond() {
        return m_pixelPerMicrosecond;
    }

    public interface OnScrollChangeListener {
        void onScrollX(long currentX);
    }
}
