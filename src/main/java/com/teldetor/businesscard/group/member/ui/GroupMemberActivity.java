/*
 * Hosts the member list screen for one group. start puts the group id into the intent, and
 * onCreate reads it back and attaches a member list fragment under a fixed tag. The layout's left
 * button closes the screen.
 */
package com.teldetor.businesscard.group.member.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.mobilecard.R;

public class GroupMemberActivity extends BaseActivity {

    /**
     * The tag is the fragment's class name, so the lookup in onCreate finds a fragment the manager
     * restored and a recreated activity adds no second copy.
     */
    private static final String TAG = MemberListFragment.class.getSimpleName();

    public static void start(Context context, String groupId) {
        context.startActivity(new Intent(context, GroupMemberActivity.class)
                                      .putExtra("extra_id", groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_member_list);
        String groupId = getIntent().getStringExtra("extra_id");

        findViewById(R.id.left_button).setOnClickListener(this);

        FragmentTransaction ft;
        MemberListFragment fragment = (MemberListFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = MemberListFragment.newInstance(groupId);
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, fragment, TAG);
            // commitAllowingStateLoss does not throw when state has already been saved, but the
            // transaction may then be lost.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
        }
    }
}
