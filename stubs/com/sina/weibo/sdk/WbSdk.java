/*
 * Stand-in for com.sina.weibo.sdk.WbSdk of the Weibo SDK 4.x (not served by Maven). There is
 * no Weibo app to register with.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static void install(Context context, AuthInfo info) {
    }

    /**
     * Weibo is never installed here.
     */
    public static boolean isWbInstall(Context context) {
        return false;
    }
}
