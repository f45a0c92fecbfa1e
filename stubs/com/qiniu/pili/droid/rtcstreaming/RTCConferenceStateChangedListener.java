// Stand-in for com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener (PLDroidRTCStreaming SDK).
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCConferenceStateChangedListener {
    void onConferenceStateChanged(RTCConferenceState state, int extra);
}
