/*
 * Video streaming view that also handles RTC and video RTC callbacks, and exposes the container
 * layout and RTCSurfaceView for a second RTC window.
 */
package com.teldetor.businesscard.live_v2.view;

import android.widget.FrameLayout;

import com.teldetor.businesscard.live_v2.listener.VideoRtcListener;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;

public interface IVideoRtcStreamingView extends IVideoStreamingView, IRtcView, VideoRtcListener {

    /**
     * rtc窗口 扩张2
     */
    FrameLayout getRtcWindowALayout();

    /**
     * rtc窗口2
     */
    RTCSurfaceView getRtcWindowASurfaceView();
}
