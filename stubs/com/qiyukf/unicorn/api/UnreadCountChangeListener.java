/*
 * Stand-in for com.qiyukf.unicorn.api.UnreadCountChangeListener of the Qiyu customer-service SDK
 * (not served by Maven).
 */
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {

    void onUnreadCountChange(int unreadCount);
}
