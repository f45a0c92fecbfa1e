/*
 * Click listener that opens the PeopleCollection screen from its owner activity, wrapped in the
 * click-trace enter and exit calls.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.ContactsMarketing;
import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ContactsMarketing$1 implements View.OnClickListener {

    final ContactsMarketing owner;

    ContactsMarketing$1(ContactsMarketing contactsmarketing) {
    
        owner = contactsmarketing;
   
    }

	@Override
	public void onClick(View arg0) {
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		// The owner activity is the Intent's context, and no extras are attached.
		Intent intent = new Intent(owner, PeopleCollection.class);
		owner.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
