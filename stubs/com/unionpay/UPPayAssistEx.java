/*
 * Stand-in for com.unionpay.UPPayAssistEx of the UnionPay payment plugin (vendor jar, not served
 * by Maven). No payment is made: startPay opens the stand-in PayActivity, which returns at once
 * with pay_result "cancel" to the caller's onActivityResult. Only a test may set another answer.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    /** Request code of the plugin's screen, as the plugin uses it. */
    public static final int REQUEST_CODE = 10;

    private static volatile String testResult;

    /**
     * Opens the payment screen for the given order; the outcome comes back through the
     * activity's onActivityResult as the extra "pay_result" ("success", "fail" or "cancel").
     */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("paydata", orderInfo);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }

    /**
     * The pay_result the payment screen returns: "cancel" unless a test set another.
     */
    public static String getResult() {
        String result = testResult;
        return result != null ? result : "cancel";
    }

    /**
     * For tests only: the pay_result the next payments return; null restores "cancel".
     */
    public static void setResultForTest(String result) {
        testResult = result;
    }
}
