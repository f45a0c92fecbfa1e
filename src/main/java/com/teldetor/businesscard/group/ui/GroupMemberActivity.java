/*
 * Opens one group's member list: start passes the group id as "extra_id", and onCreate hands it to
 * a GroupMember fragment placed in the content container. When the activity is recreated, the
 * fragment is found again by TAG instead of being added a second time.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.mobilecard.R;

/*
 * Description: <群成员页面>
 */
public class GroupMemberActivity extends BaseActivity {
    public static final String TAG = GroupMember.class.getSimpleName();

    public static void start(Context context, String groupId) {
        context.startActivity(new Intent(context, GroupMemberActivity.class).putExtra("extra_id", groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_member);

        String mGroupId = getIntent().getStringExtra("extra_id");
        findViewById(R.id.left_button).setOnClickListener(this);
        GroupMember groupMember = (GroupMember) getSupportFragmentManager().findFragmentByTag(TAG);
        if (groupMember == null) {
            groupMember = GroupMember.newInstance(0, mGroupId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, groupMember, TAG);
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The left button only closes the page.
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
        }
    }
}
