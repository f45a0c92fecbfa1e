/*
 * Toggles the selection flag of the tapped entry in the owner's data list, then refreshes the list
 * through the owner's adapter. The add-button handler reads this flag when it builds the id list.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.AddMemberToGroup;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AddMemberToGroup$4 implements AdapterView.OnItemClickListener {

	final AddMemberToGroup owner;

    AddMemberToGroup$4(AddMemberToGroup addmembertogroup) {
 
        owner = addmembertogroup;
       
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// A null list or an out-of-range position ends the click with no change, but the exit
		// trace call still runs first.
		if (position < 0 || owner.data == null || position >= owner.data.size()) {
			NBSEventTraceEngine.onItemClickExit();
            return;
        }
		owner.data.get(position).isSelect = !owner.data.get(position).isSelect;
		owner.mAdp.notifyDataSetChanged();
		NBSEventTraceEngine.onItemClickExit();
	}
}
