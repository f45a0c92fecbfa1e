/*
 * Stand-in for com.alipay.sdk.widget.LoadingDialog2 of the Alipay SDK (not served by Maven):
 * a progress dialog with a message.
 */
package com.alipay.sdk.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog2 {

    private final ProgressDialog dialog;

    public LoadingDialog2(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
