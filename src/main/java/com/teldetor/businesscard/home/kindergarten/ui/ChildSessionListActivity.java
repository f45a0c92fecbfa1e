/*
 * Hosts the chat session list in an activity of its own, building the container in code instead of
 * from a layout. At most one SessionList fragment is added, found again by its TAG. SessionList is
 * a SessionListFragment that uses its own layout and action bar. The left button closes the
 * activity, the right button clears unread marks, and two fixed contact ids count as system
 * contacts.
 */
package com.teldetor.businesscard.home.kindergarten.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.ActivityUtil;
import com.teldetor.businesscard.im.session.SessionListFragment;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.zhihu.matisse.R;

public class ChildSessionListActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChildSessionListActivity.class));
    }

    public static final String TAG = "SessionList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is a full-size FrameLayout given the id R.id.root, so the fragment transaction
        // below can target it.
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setId(R.id.root);
        setContentView(rootLayout);
        // After recreation the fragment manager restores the existing fragment under TAG; the
        // check stops a second copy from being added.
        SessionList sessionList = (SessionList) getSupportFragmentManager().findFragmentByTag(TAG);
        if (sessionList == null) {
            // commitAllowingStateLoss lets the add go ahead even if state has already been saved,
            // at the cost of losing this add if state is then restored.
            getSupportFragmentManager().beginTransaction().add(R.id.root, new SessionList(), TAG).commitAllowingStateLoss();
        }
    }

    public static class SessionList extends SessionListFragment {

        @Override
        protected int getContactsLayoutId() {
            return com.teldetor.mobilecard.R.layout.home_child_activity_session_list;
        }

        private CommonActionBar mActionBar;

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // mActionBar is assigned only here, so setTitle can be used only after the view has
            // been created.
            mActionBar = (CommonActionBar) view.findViewById(com.teldetor.base.R.id.action_bar);
            mActionBar.setOnClickListener(com.teldetor.mobilecard.R.id.left_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does not call finish again if the host activity is already finishing.
                    if (!ActivityUtil.isFinishing(getActivity())) {
                        getActivity().finish();
                    }
                }
            });
            mActionBar.setOnClickListener(com.teldetor.mobilecard.R.id.right_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearUnread();
                }
            });
        }

        /**
         * Titles from SessionListFragment go to the custom action bar instead of the activity
         * title.
         */
        @Override
        protected void setTitle(String title) {
            mActionBar.setTitle(title);
        }

        @Override
        protected boolean isSystemContactShow(String contactId) {
            // Returns true only for "system_contact_group" and "system_contact_station"; any other
            // id, including null, gives false.
            return "system_contact_group".equals(contactId) || "system_contact_station".equals(contactId);
        }
    }

}
