package com.teldetor.businesscard.discovery.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.businesscard.zmactivity.ui.ActivityMember;

class ActivityMember$1 implements View.OnClickListener {
	ActivityMember$1(ActivityMember activity) {
		this.activity = activity;
	}

	final ActivityMember activity;

	/**
	 * Closes the screen. The trace enter and exit calls bracket the click.
	 */
	public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
		activity.finish();
    NBSEventTraceEngine.onClickEventExit();
	}
}
