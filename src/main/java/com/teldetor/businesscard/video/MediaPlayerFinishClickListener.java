/*
 * Closes the given MediaPlayerActivity when any view it is attached to is clicked, reporting the
 * click's entry and exit to the tracing engine around the finish call.
 */
package com.teldetor.businesscard.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MediaPlayerFinishClickListener implements View.OnClickListener {
	
	final MediaPlayerActivity activity;

	MediaPlayerFinishClickListener(MediaPlayerActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
