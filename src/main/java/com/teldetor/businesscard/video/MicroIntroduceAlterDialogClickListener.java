/*
 * On click, calls the owning MicroIntroduceMarketing activity's alterDialog with that activity's
 * own mCon field. The call is wrapped between the tracing engine's click entry and exit hooks.
 */
package com.teldetor.businesscard.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MicroIntroduceAlterDialogClickListener implements View.OnClickListener {
	
	final MicroIntroduceMarketing activity;

	MicroIntroduceAlterDialogClickListener(MicroIntroduceMarketing activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.alterDialog(activity.mCon);
		NBSEventTraceEngine.onClickEventExit();
	}
}
