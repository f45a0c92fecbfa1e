/*
 * Stand-in for com.qiyukf.unicorn.api.pop.POPManager of the Qiyu customer-service SDK (not served
 * by Maven). With the service unavailable there are no conversations: the list is empty and no
 * change is ever reported.
 */
package com.qiyukf.unicorn.api.pop;

import java.util.Collections;
import java.util.List;

public class POPManager {

    /**
     * No conversation ever changes here, so no listener is called.
     */
    public static void addOnSessionListChangedListener(OnSessionListChangedListener listener, boolean add) {
    }

    public static List<Session> getSessionList() {
        return Collections.emptyList();
    }
}
