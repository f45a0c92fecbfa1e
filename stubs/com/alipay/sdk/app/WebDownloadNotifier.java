/*
 * Stand-in for the Alipay SDK's second download listener of its H5 screens (not served by Maven):
 * like WebDownloadHandler, a download link is handed to an app that can view it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class WebDownloadNotifier extends WebDownloadHandler {

    public WebDownloadNotifier(Activity activity) {
        super(activity);
    }
}
