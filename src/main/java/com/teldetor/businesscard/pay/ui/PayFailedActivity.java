/*
 * Shows the failed-payment screen and decides where the user goes on leaving it. A caller opens it
 * through the static start method, which packs a pay type and an id into the intent. onCreate
 * reads them back. The two buttons bound by the generated binder lead either to a plain finish or
 * to onBackPressed, whose pay-type switch picks the exit path.
 */
package com.teldetor.businesscard.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

public class PayFailedActivity extends BaseActivity {
    private int mPayType;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failed);
        // A missing extra yields 0 here, which falls to the default branch in onBackPressed and
        // just finishes.
        mPayType = getIntent().getIntExtra("extra_type", 0);
        mGroupId = getIntent().getStringExtra("extra_id");
    }

    @OnClick({R.id.left_button, R.id.btn_pay_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pay_again:
                finish();
                break;
            case R.id.left_button:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Every branch finishes this activity; only type 4 opens another screen first, using the
        // group id read in onCreate.
        switch (mPayType) {
            case 2:
            case 3:
            case 5:
                finish();
                break;
            case 4:
                // joining a group: return to the group's detail page
                GroupDetailActivity.start(this, mGroupId);
                finish();
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                finish();
                break;
            case 1001:
            case 1002:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    public static final void start(Context context, int type, String id) {
        context.startActivity(new Intent(context, PayFailedActivity.class).putExtra("extra_type", type).putExtra("extra_id", id));
    }

}
