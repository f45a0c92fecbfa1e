// Stand-in for com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener (PLDroidRTCStreaming SDK).
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCUserEventListener {
    void onUserJoinConference(String remoteUserId);

    void onUserLeaveConference(String remoteUserId);
}
