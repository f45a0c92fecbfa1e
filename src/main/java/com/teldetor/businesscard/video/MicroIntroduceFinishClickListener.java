/*
 * Closes the owning MicroIntroduceMarketing activity on click, reporting the click's entry and
 * exit to the tracing engine around the finish call.
 */
package com.teldetor.businesscard.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MicroIntroduceFinishClickListener implements View.OnClickListener {
	
	final MicroIntroduceMarketing activity;

	MicroIntroduceFinishClickListener(MicroIntroduceMarketing activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
