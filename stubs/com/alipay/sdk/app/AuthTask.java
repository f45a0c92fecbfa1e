/*
 * Stand-in for com.alipay.sdk.app.AuthTask of the Alipay SDK (not served by Maven). Only the
 * lock the SDK's sign-in screen notifies when it closes; no sign-in is done here.
 */
package com.alipay.sdk.app;

public class AuthTask {

    public static final Object lock = new Object();
}
