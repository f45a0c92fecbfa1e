/*
 * Click listener holding a PushLiveActvity. Each click runs the activity's back-press handling,
 * wrapped in NBSEventTraceEngine enter and exit calls.
 */
package com.teldetor.businesscard.discovery;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PushLiveActvity$3 implements View.OnClickListener {

	final PushLiveActvity		activity;

	PushLiveActvity$3( PushLiveActvity activity ) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		NBSEventTraceEngine.onClickEventEnter( v, this );
		this.activity.onBackPressed();
		NBSEventTraceEngine.onClickEventExit();
	}

}
