// Stand-in for com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback (PLDroidRTCStreaming SDK).
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCStartConferenceCallback {
    void onStartConferenceSuccess();

    void onStartConferenceFailed(int errorCode);
}
