/*
 * Opens the detail screen for a tapped result row, passing the row's id and invitation form id as
 * extras, inside NBS item-click tracing.
 */
package com.teldetor.businesscard.discovery.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ActivityResult$3 implements AdapterView.OnItemClickListener {
	ActivityResult$3(ActivityResult activity) {
		this.activity = activity;
	}

	final ActivityResult activity;

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Row positions are one ahead of data indices; position 0 is clamped to the first item.
		if (position > 0)
			--position;
		else
			position = 0;
		activity.startActivity(new Intent(activity.getApplicationContext(),
				ActivityDetail.class)
				.putExtra("id", activity.data.get(position).id)
				.putExtra("invitationFormId",
						activity.data.get(position).invitationFormId));
    NBSEventTraceEngine.onItemClickExit();
	}
}
