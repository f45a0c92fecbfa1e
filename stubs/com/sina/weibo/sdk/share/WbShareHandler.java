/*
 * Stand-in for com.sina.weibo.sdk.share.WbShareHandler of the Weibo SDK 4.x (not served by
 * Maven). The Weibo app is not installed here, so registering fails and nothing is shared; a
 * Weibo response handed back is reported as cancelled.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;

public class WbShareHandler {

    /** The extra of a Weibo share response, as the SDK names it. */
    private static final String RESP_ERRCODE = "_weibo_resp_errcode";

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * False: Weibo is not installed.
     */
    public boolean registerApp() {
        return WbSdk.isWbInstall(activity);
    }

    /**
     * Reports a Weibo share response as cancelled; an intent without one reports nothing.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(RESP_ERRCODE)) {
            return;
        }
        callback.onWbShareCancel();
    }
}
