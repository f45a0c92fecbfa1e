/*
 * Stand-in for the Alipay SDK's result hand-back of its H5 sign-in screen (not served by Maven):
 * wakes the task waiting on AuthTask.lock, which then reads AuthResult.result.
 */
package com.alipay.sdk.app;

import android.webkit.WebViewClient;

public class ResultReturner implements Runnable {

    public ResultReturner(WebViewClient client) {
    }

    @Override
    public void run() {
        synchronized (AuthTask.lock) {
            AuthTask.lock.notify();
        }
    }
}
