/*
 * Joins audio streaming, RTC view and RTC listener contracts into one type.
 */
package com.teldetor.businesscard.live_v2.view;

import com.teldetor.businesscard.live_v2.listener.RtcListener;

public interface IAudioRtcStreamingView extends IAudioStreamingView, IRtcView, RtcListener {
}
