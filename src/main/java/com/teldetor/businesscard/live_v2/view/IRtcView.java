/*
 * RTC controls a streaming view offers: badge show/hide, conference-start callback, removing a
 * waiting user by position.
 */
package com.teldetor.businesscard.live_v2.view;

import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;

public interface IRtcView {

    void showBadge();

    void hideBadge();

    void setRTCStartConferenceCallback(RTCStartConferenceCallback listener);

    void removeWaitingUser(int position);

}
