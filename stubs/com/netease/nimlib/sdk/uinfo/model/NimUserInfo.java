// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.uinfo.model.NimUserInfo): the full profile of an account.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
    String getSignature();

    String getMobile();

    /** JSON text set by the app's server. */
    String getExtension();
}
