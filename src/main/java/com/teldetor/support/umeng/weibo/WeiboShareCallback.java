/*
 * Forwards Weibo SDK share success or failure to ShareListenerManager under a fixed tag.
 */
package com.teldetor.support.umeng.weibo;

import com.teldetor.support.umeng.ShareListenerManager;
import com.teldetor.support.umeng.ShareResult;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WeiboShareCallback implements WbShareCallback {

    /**
     * Listeners must be registered with add under this exact tag to be found.
     */
    public static final String SHARE_TAG = "WeiboShareCallback";

    @Override
    public void onWbShareSuccess() {
        onShareResponse(ShareResult.SUCCESS);
    }

    /**
     * Cancel calls nothing, so the registered listeners stay in the manager.
     */
    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {
        onShareResponse(ShareResult.ERROR);
    }

    private void onShareResponse(int result/*ShareResult*/) {
        ShareListenerManager.getInstance().handleListener(SHARE_TAG, result);
    }
}
