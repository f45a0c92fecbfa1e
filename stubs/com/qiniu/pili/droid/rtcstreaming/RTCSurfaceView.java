// Stand-in for com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView (PLDroidRTCStreaming SDK): a plain SurfaceView that remote video would be drawn on.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class RTCSurfaceView extends SurfaceView {

    public RTCSurfaceView(Context context) {
        super(context);
    }

    public RTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
