/*
 * Callbacks fired when requesting or cancelling a conference succeeds, each passing the resulting
 * RTC state.
 */
package com.teldetor.businesscard.live_v2.listener;

import com.teldetor.businesscard.live_v2.bean.RtcStateBean;

public interface OnRtcRequestListener {

    void onRequestConferenceSucc(RtcStateBean rtcState);

    void onCancelConferenceSucc(RtcStateBean rtcState);

}
