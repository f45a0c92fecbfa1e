/*
 * Stand-in for the Alipay SDK's page-load timeout of its H5 sign-in screen (not served by Maven):
 * when a page has not finished loading in time, the sign-in ends with a network error.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class TimeoutTask implements Runnable {

    private final Activity activity;

    public TimeoutTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ResultStatus status = ResultStatus.NETWORK_ERROR;
        AuthResult.result = AuthResult.create(status.getCode(), status.getMessage(), "");
        activity.finish();
    }
}
