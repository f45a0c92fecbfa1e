// Stand-in for com.meicam.sdk.NvsMultiThumbnailSequenceView (Meishe SDK): a horizontal strip as wide as the clips at
// the given pixels per microsecond, plus the paddings; no thumbnails are decoded.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {

    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long inPoint;
        public long outPoint;
        public long trimIn;
        public long trimOut;
        public boolean stillImageHint;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(NvsMultiThumbnailSequenceView view, int x, int oldX);
    }

    private final View mContent;
    private ArrayList<ThumbnailSequenceDesc> mDescArray = new ArrayList<>();
    private double mPixelPerMicrosecond = 1080.0 / 15000000;
    private int mStartPadding;
    private int mEndPadding;
    private OnScrollChangeListener mOnScrollChangeListener;

    public NvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new View(context);
        addView(mContent, new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> descArray) {
        mDescArray = descArray != null ? descArray : new ArrayList<ThumbnailSequenceDesc>();
        updateContentWidth();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        if (pixelPerMicrosecond > 0) {
            mPixelPerMicrosecond = pixelPerMicrosecond;
            updateContentWidth();
        }
    }

    public void setStartPadding(int padding) {
        mStartPadding = padding;
        updateContentWidth();
    }

    public void setEndPadding(int padding) {
        mEndPadding = padding;
        updateContentWidth();
    }

    /** The timeline position under x, x counted from the view's left edge. */
    public long mapTimelinePosFromX(int x) {
        return (long) Math.floor((x + getScrollX() - mStartPadding) / mPixelPerMicrosecond + 0.5);
    }

    public void setOnScrollChangeListenser(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChanged(this, l, oldl);
        }
    }

    private void updateContentWidth() {
        long duration = 0;
        for (ThumbnailSequenceDesc desc : mDescArray) {
            duration = Math.max(duration, desc.outPoint);
        }
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        params.width = mStartPadding + (int) Math.floor(duration * mPixelPerMicrosecond + 0.5) + mEndPadding;
        mContent.setLayoutParams(params);
    }
}
