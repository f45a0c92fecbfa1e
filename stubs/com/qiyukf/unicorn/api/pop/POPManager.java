/*
 * Stand-in for com.qiyukf.unicorn.api.pop.POPManager of the Qiyu customer-service SDK (not served
 * by Maven). With the service unavailable there are no conversations: the list is empty and no
 * change is ever reported.
 */
package com.qiyukf.unicorn.api.pop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class POPManager {

    private static final List<OnSessionListChangedListener> listeners = new ArrayList<>();

    /**
     * Adds the listener when add is true, removes it otherwise.
     */
    public static void addOnSessionListChangedListener(OnSessionListChangedListener listener, boolean add) {
        synchronized (listeners) {
            if (add) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            } else {
                listeners.remove(listener);
            }
        }
    }

    public static List<Session> getSessionList() {
        return Collections.emptyList();
    }
}
