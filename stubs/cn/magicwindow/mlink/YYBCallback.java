/*
 * Stand-in for cn.magicwindow.mlink.YYBCallback of the MagicWindow SDK (not served by Maven):
 * the outcome of the Yingyongbao deferred-link check.
 */
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {

    void onFailed(Context context);

    void onSuccess();
}
