/*
 * Click listener whose onClick only reports the click's entry and exit to the tracing engine, so
 * attaching it takes clicks with no other effect.
 */
package com.teldetor.businesscard.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MicroIntroduceEmptyClickListener implements View.OnClickListener {
	
	final MicroIntroduceMarketing activity;

	MicroIntroduceEmptyClickListener(MicroIntroduceMarketing activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}
}
