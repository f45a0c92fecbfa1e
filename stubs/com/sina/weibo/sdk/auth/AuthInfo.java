/*
 * Stand-in for com.sina.weibo.sdk.auth.AuthInfo of the Weibo SDK 4.x (not served by Maven): the
 * app key, redirect URL and scope an app registers with.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
