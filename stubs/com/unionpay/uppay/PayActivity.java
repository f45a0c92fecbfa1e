/*
 * Stand-in for com.unionpay.uppay.PayActivity, the UnionPay plugin's payment screen (vendor jar,
 * not served by Maven). Takes no payment: it finishes at once with the extra "pay_result" from
 * UPPayAssistEx.getResult() ("cancel" unless a test set another).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.getResult());
        setResult(RESULT_OK, data);
        finish();
    }
}
