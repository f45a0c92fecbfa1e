/*
 * Adapts the shared session list for the home screen by putting it under an action bar with three
 * buttons. The first button opens the contacts screen and the second opens session search with the
 * current sessions, but each does so only after isSyncCompleted reports true. The third button
 * asks to clear unread counts. It also supplies the title target, the layout and which icon types
 * count as system contacts.
 */
package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.base.R;
import com.teldetor.businesscard.im.session.SesionSearch;
import com.teldetor.businesscard.im.session.SessionListFragment;
import com.teldetor.zm.widget.CommonActionBar;

import java.io.Serializable;

public class HomeSessionListFragment extends SessionListFragment implements View.OnClickListener{
    
    private CommonActionBar mActionBar;

    /**
     * Buttons are wired after the base class has set up the view, so the action bar already
     * exists.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionBar = (CommonActionBar) view.findViewById(R.id.action_bar);
        mActionBar.getButton(0).setOnClickListener(this);
        mActionBar.getButton(1).setOnClickListener(this);
        mActionBar.getButton(2).setOnClickListener(this);
    }

    @Override
    protected void setTitle(String title) {
        mActionBar.setTitle(title);
    }

    /**
     * Only these three icon types count as system contacts; any other value, including null, gives
     * false.
     */
    @Override
    protected boolean isSystemContactShow(String iconType) {
        return "system_contact_card".equals(iconType) || "system_contact_group".equals(iconType)
                || "system_contact_station".equals(iconType);
    }

    /**
     * The base class handles the click first, then the action-bar button ids are checked here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == CommonActionBar.BUTTON_ID){
            if(isSyncCompleted()){
                MyContactsActivity.start(getContext());
            }
        }else if(v.getId() == CommonActionBar.BUTTON_2ND_ID){
            if(isSyncCompleted()){
                Intent intent = new Intent(getContext(), SesionSearch.class);
                // The search screen gets the current sessions as a Serializable extra under
                // "extra_array", so it searches this list rather than loading its own.
                intent.putExtra("extra_array", (Serializable) getSessions());
                startActivity(intent);
            }
        }else if(v.getId() == CommonActionBar.BUTTON_3RD_ID){
            showClearUnread();
        }

    }

    @Override
    protected int getContactsLayoutId() {
        return com.teldetor.mobilecard.R.layout.fragment_session_list;
    }
}
