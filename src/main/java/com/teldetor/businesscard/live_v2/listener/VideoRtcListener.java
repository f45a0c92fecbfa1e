/*
 * Extends RtcListener with callbacks for a remote user's video window being attached to or
 * detached from the view.
 */
package com.teldetor.businesscard.live_v2.listener;

import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;

public interface VideoRtcListener extends RtcListener {
    public void onRemoteWindowAttached(RTCVideoWindow remotePreView, String remoteUserId);

    public void onRemoteWindowDetached(RTCVideoWindow remotePreView, String remoteUserId);
}
