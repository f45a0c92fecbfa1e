package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.ContactsMarketing;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ContactsMarketing$2 implements View.OnClickListener {

    final ContactsMarketing owner;

    ContactsMarketing$2(ContactsMarketing contactsmarketing) {
     
        owner = contactsmarketing;
       
    }

	@Override
	public void onClick(View arg0) {
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		// Closes the owner activity. finish() returns normally, so the trace exit still runs.
		owner.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
