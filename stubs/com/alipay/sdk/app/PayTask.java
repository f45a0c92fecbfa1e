/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (not served by Maven). No payment is
 * made: pay answers "cancelled by the user" (resultStatus 6001) in Alipay's result form, which the
 * app's PayResult reads. Only a test may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /**
     * Blocks in the real SDK until Alipay returns; here it returns at once.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String result = testResult;
        return result != null ? result : AuthResult.createCanceled();
    }

    /**
     * For tests only: the result text the next payments return; null restores "cancelled".
     */
    public static void setResultForTest(String result) {
        testResult = result;
    }
}
