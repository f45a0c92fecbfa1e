/*
 * Stand-in for com.sina.weibo.sdk.share.WbShareCallback of the Weibo SDK 4.x (not served by
 * Maven): the outcome of a share.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
