/*
 * Shown when paying to join a group times out; its join button opens the group's detail page for
 * the "groupId" extra and then closes this page.
 */
package com.teldetor.businesscard.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

/**
 * 加入圈子支付超时页
 */

public class GroupPayOvertime extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pay_overtime);
        initView();
    }

    private void initView() {
        Button btnJionGroup = (Button) $r(R.id.btn_jion_group);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jion_group:
                String mGroupId = getIntent().getExtras().getString("groupId");
                GroupDetailActivity.start(mCon,mGroupId);
                // Finishing here keeps the timeout page from staying behind the detail page in the
                // back stack.
                finish();
                break;
        }
    }
}
