/*
 * Callbacks for an RTC session: closing it, a join timeout, showing or dismissing the start
 * dialog, and users joining or leaving along with the new total count.
 */
package com.teldetor.businesscard.live_v2.listener;

public interface RtcListener {
    public void onCloseRtc();

    public void onUserJoinTimeOut();

    public void showStartRtcDialog();

    public void dismissStartRtcDialog();

    public void onUserJoin(String userId, int totalCount);

    public void onUserLeave(String userId, int totalCount);
}
