package com.teldetor.businesscard.manyviews;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OtherActivity$4 implements View.OnClickListener {
	final OtherActivity this$0;

	OtherActivity$4(OtherActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Taps do nothing while the enclosing activity's isLoading is true, so a reload never
		// restarts a load already running.
		if(!this.this$0.isLoading)
			this.this$0.mWebview.reload();
		NBSEventTraceEngine.onClickEventExit();
		
	}
}
