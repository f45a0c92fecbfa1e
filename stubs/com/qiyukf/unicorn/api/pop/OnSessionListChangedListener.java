/*
 * Stand-in for com.qiyukf.unicorn.api.pop.OnSessionListChangedListener of the Qiyu
 * customer-service SDK (not served by Maven).
 */
package com.qiyukf.unicorn.api.pop;

import java.util.List;

public interface OnSessionListChangedListener {

    void onSessionUpdate(List<Session> sessionList);

    void onSessionDelete(String contactId);
}
