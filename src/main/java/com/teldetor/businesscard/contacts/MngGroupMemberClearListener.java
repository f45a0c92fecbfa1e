/*
 * Clears the MngGroupMember search box, which hands control to whatever TextWatcher is attached to
 * mEdit.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.MngGroupMember;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MngGroupMemberClearListener implements View.OnClickListener {
	final MngGroupMember	activity;
	
	MngGroupMemberClearListener(MngGroupMember activity) {
		super();
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
	    activity.mEdit.setText("");
	    NBSEventTraceEngine.onClickEventExit();
    }

}
