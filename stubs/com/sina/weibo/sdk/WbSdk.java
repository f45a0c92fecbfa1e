/*
 * Stand-in for com.sina.weibo.sdk.WbSdk of the Weibo SDK 4.x (not served by Maven). Keeps the
 * app's AuthInfo; there is no Weibo app to talk to.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /**
     * Weibo is never installed here.
     */
    public static boolean isWbInstall(Context context) {
        return false;
    }
}
