// Stand-in for com.qiniu.pili.droid.streaming.widget.AspectFrameLayout (PLDroidMediaStreaming SDK): a FrameLayout that keeps the preview's show mode.
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    public enum SHOW_MODE {
        FULL,
        REAL
    }

    private SHOW_MODE mShowMode = SHOW_MODE.REAL;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; the SDK layout sizes its preview by this mode.
     */
    public void setShowMode(SHOW_MODE mode) {
        mShowMode = mode;
        requestLayout();
    }
}
