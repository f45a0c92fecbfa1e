// Stand-in for com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener (PLDroidRTCStreaming SDK).
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCRemoteWindowEventListener {
    void onRemoteWindowAttached(RTCVideoWindow window, String remoteUserId);

    void onRemoteWindowDetached(RTCVideoWindow window, String remoteUserId);

    void onFirstRemoteFrameArrived(String remoteUserId);
}
