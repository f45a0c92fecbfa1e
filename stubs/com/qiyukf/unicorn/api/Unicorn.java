/*
 * Stand-in for com.qiyukf.unicorn.api.Unicorn of the Qiyu customer-service SDK (not served by
 * Maven). There is no Qiyu service here: isServiceAvailable answers false, user info is not
 * taken, the service screen does not open, and no message ever changes the unread count.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    private static final String TAG = "Unicorn";

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions,
                               UnicornImageLoader imageLoader) {
        return true;
    }

    /**
     * False: the customer service is not available.
     */
    public static boolean isServiceAvailable() {
        return false;
    }

    /**
     * Not taken while the service is unavailable: false.
     */
    public static boolean setUserInfo(YSFUserInfo userInfo) {
        return false;
    }

    public static boolean updateOptions(YSFOptions ysfOptions) {
        return true;
    }

    /**
     * The service is unavailable, so no screen opens.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.w(TAG, "customer service unavailable: " + title);
    }

    /**
     * No message ever arrives here, so the unread count never changes and no listener is called.
     */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }
}
