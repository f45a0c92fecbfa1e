/*
 * Notifications that the RTC header view was shown or hidden.
 */
package com.teldetor.businesscard.live_v2.listener;

public interface RtcHeaderViewListener {

    void onRtcHeaderViewShow();

    void onRtcHeaderViewHide();
}
