/*
 * Stand-in for com.qiyukf.unicorn.api.pop.Session of the Qiyu customer-service SDK (not served by
 * Maven): one service conversation.
 */
package com.qiyukf.unicorn.api.pop;

public interface Session {

    String getContactId();

    int getUnreadCount();
}
