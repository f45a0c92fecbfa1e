/*
 * Click listener that reschedules the activity's mSwitcher runnable on mHandler.
 */
package com.teldetor.businesscard.discovery;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PushLiveActvity$4 implements View.OnClickListener {

	final PushLiveActvity		activity;

	PushLiveActvity$4( PushLiveActvity activity ) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		NBSEventTraceEngine.onClickEventEnter( v, this );
		// Removing pending callbacks first leaves at most one queued run, 100 ms after the latest
		// click, however fast clicks come.
		this.activity.mHandler.removeCallbacks( this.activity.mSwitcher );
		this.activity.mHandler.postDelayed( this.activity.mSwitcher, 100 );
		NBSEventTraceEngine.onClickEventExit();
	}

}
