/*
 * Callbacks for an anchor's RTC actions: an error code, agreeing to or refusing a user, or
 * stopping RTC.
 */
package com.teldetor.businesscard.live_v2.listener;

import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;

public interface OnAnchorActionListener {

    public void onException(int code);

    public void onAgree(RtcUserInfo rtcUserInfo);

    public void onRefuse(RtcUserInfo rtcUserInfo);

    public void onStopRTC();
}
