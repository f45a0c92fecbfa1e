/*
 * Shown when paying to join a group fails; the left button opens that group's detail page using
 * the "groupId" extra, which the starting intent has to carry.
 */
package com.teldetor.businesscard.group.ui;

import android.os.Bundle;
import android.view.View;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

/**
 * 加入圈子支付失败页
 */

public class GroupPayFailed extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pay_failed);
        initView();
    }

    private void initView() {
        $r(R.id.left_button);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                // This page is not finished here, so it stays in the back stack under the detail
                // page.
                GroupDetailActivity.start(this,getIntent().getExtras().getString("groupId"));
                break;
        }
    }
}
