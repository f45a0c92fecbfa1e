// Stand-in for com.meicam.sdk.NvsLiveWindow (Meishe SDK): the view a timeline or the capture preview is shown in;
// nothing is drawn. Canonical coordinates have their origin in the view's middle and y pointing up.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NvsLiveWindow extends FrameLayout {

    public static final int FILLMODE_PRESERVEASPECTCROP = 0;
    public static final int FILLMODE_PRESERVEASPECTFIT = 1;
    public static final int FILLMODE_STRETCH = 2;

    private int mFillMode = FILLMODE_PRESERVEASPECTCROP;

    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFillMode(int fillMode) {
        mFillMode = fillMode;
        invalidate();
    }

    /** Colour around the picture, each part from 0 to 1. */
    public void setBackgroundColor(float r, float g, float b) {
        setBackgroundColor(Color.rgb(part(r), part(g), part(b)));
    }

    private static int part(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255);
    }

    public PointF mapCanonicalToView(PointF canonical) {
        return new PointF(canonical.x + getWidth() / 2f, getHeight() / 2f - canonical.y);
    }

    public PointF mapViewToCanonical(PointF view) {
        return new PointF(view.x - getWidth() / 2f, getHeight() / 2f - view.y);
    }
}
