/*
 * Passes the tapped team from the activity's dataTeam to showDelDialog. The position is used as an
 * index with no bounds check, so it must match a dataTeam entry.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.MngGroupToOther;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MngGroupToOtherItemClickListener implements AdapterView.OnItemClickListener {
	final MngGroupToOther	activity;

	MngGroupToOtherItemClickListener(MngGroupToOther activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		activity.showDelDialog(activity.dataTeam.get(position));
		NBSEventTraceEngine.onItemClickExit();
	}

}
