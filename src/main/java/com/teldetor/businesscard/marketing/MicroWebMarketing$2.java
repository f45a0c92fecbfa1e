package com.teldetor.businesscard.marketing;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MicroWebMarketing$2 implements View.OnClickListener
{
	final MicroWebMarketing activity;

	MicroWebMarketing$2(MicroWebMarketing activity)
	{
		this.activity = activity;
	}

	public void onClick(android.view.View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Opens the activity's dialog using its mCon; the trace enter and exit calls stay paired
		// around it.
		activity.alterDialog(activity.mCon);
		NBSEventTraceEngine.onClickEventExit();
	}
}
