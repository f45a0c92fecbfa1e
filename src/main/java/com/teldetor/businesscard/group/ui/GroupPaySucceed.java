/*
 * Shows a payment-success message naming the joined group, taken with its id from the groupId and
 * groupName extras, records a group event of type 4 for that id, and opens the group's detail
 * screen when the join button is clicked.
 */
package com.teldetor.businesscard.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.utils.GroupEventUtil;
import com.teldetor.mobilecard.R;

public class GroupPaySucceed extends SimpleActivity {
    private TextView mTextNmae;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pay_succeed);
        initView();
        // This must run after initView, which finds the text view, and before the event is
        // recorded, since it sets id.
        showView();
        GroupEventUtil.addGroupEvent(4, id);
    }

    private void showView() {
        Bundle extras = getIntent().getExtras();
        this.id = extras.getString("groupId");
        String string = extras.getString("groupName");
        mTextNmae.setText("支付成功，欢迎您加入" + string);
    }

    private void initView() {
        mTextNmae = (TextView) $(R.id.tv_group_name);
        Button mJionGroup = (Button) $r(R.id.btn_jion_group);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jion_group:
                // The detail screen opens for the id read in showView.
                GroupDetailActivity.start(this,id);
                break;
        }
    }
}
