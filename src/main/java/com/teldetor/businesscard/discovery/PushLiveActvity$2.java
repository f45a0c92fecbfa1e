/*
 * Click listener holding a PushLiveActvity. Each click calls the activity's showDialog between
 * NBSEventTraceEngine enter and exit calls, so the click is traced.
 */
package com.teldetor.businesscard.discovery;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PushLiveActvity$2 implements View.OnClickListener {

	final PushLiveActvity		activity;

	PushLiveActvity$2( PushLiveActvity activity ) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		NBSEventTraceEngine.onClickEventEnter( v, this );
		this.activity.showDialog();
		NBSEventTraceEngine.onClickEventExit();
	}

}
