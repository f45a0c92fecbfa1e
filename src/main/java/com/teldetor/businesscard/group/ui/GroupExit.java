/*
 * Screen that hosts a group list. onCreate sets the layout, registers the back button and adds a
 * GroupFragment to the content frame; that fragment is a MyGroupFragment subclass that forces a
 * request and turns on automatic loading. A tap on the back button finishes the activity.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.mobilecard.R;

public class GroupExit extends SimpleActivity
{
    public static void start(Context context)
    {
        Intent intent = new Intent(context, GroupExit.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_exit);
        // $c is given the back button id, and onClick below handles that id.
        $c(new int[]{ R.id.left_button });
        GroupFragment groupFragment = new GroupFragment();
        groupFragment.setForceRequest(true);
        TaskUtil.addFragment(getSupportFragmentManager(), groupFragment, R.id.content);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.left_button) {
            finish();
        }
    }

    /**
     * Public and static nested, so the fragment manager can recreate it without an outer instance.
     */
    public static class GroupFragment extends MyGroupFragment
    {
        @Override
        protected ListFragment.HttpParams getHttpParams()
        {
            // Starts from the parent's parameters and changes only autoLoad.
            ListFragment.HttpParams httpParams = super.getHttpParams();
            httpParams.autoLoad = true;
            return httpParams;
        }
    }
}
