/*
 * Stand-in for com.sina.weibo.sdk.utils.UIUtils of the Weibo SDK 4.x (not served by Maven).
 */
package com.sina.weibo.sdk.utils;

import android.content.Context;

public class UIUtils {

    /**
     * Dp to pixels at the screen's density, rounded.
     */
    public static int dip2px(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
