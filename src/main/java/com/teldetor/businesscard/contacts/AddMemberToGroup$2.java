/*
 * Click listener that clears the owner's mEdit text field, wrapped in the click-trace enter and
 * exit calls.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.AddMemberToGroup;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AddMemberToGroup$2 implements View.OnClickListener {

    final AddMemberToGroup owner;

    AddMemberToGroup$2(AddMemberToGroup addmembertogroup) {
 
        owner = addmembertogroup;
        
    }

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		owner.mEdit.setText("");
		NBSEventTraceEngine.onClickEventExit();
	}
}
