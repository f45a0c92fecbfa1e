/*
 * Toggles the tapped contact's isSelect flag and redraws the list. The delete and move listeners
 * later read that flag to build their id lists.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.MngGroupMember;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MngGroupMemberItemClickListener implements AdapterView.OnItemClickListener {
	final MngGroupMember	activity;
	
	MngGroupMemberItemClickListener(MngGroupMember activity) {
		super();
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The bounds and null checks ignore taps that do not map to a data item. Both branches
		// call onItemClickExit, so each enter call gets a matching exit.
		if (position >= 0 && activity.data != null && position < activity.data.size()) {
			activity.data.get(position).isSelect = !activity.data.get(position).isSelect;
			activity.mAdp.notifyDataSetChanged();
			NBSEventTraceEngine.onItemClickExit();
		}else {
			NBSEventTraceEngine.onItemClickExit();
		}
    }

}
