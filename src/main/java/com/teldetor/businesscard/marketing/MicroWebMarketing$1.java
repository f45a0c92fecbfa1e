package com.teldetor.businesscard.marketing;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Click listener that closes the marketing screen; the trace enter and exit calls must stay
 * paired.
 */
class MicroWebMarketing$1 implements View.OnClickListener
{
	final MicroWebMarketing activity;

	MicroWebMarketing$1(MicroWebMarketing activity)
	{
		this.activity = activity;
	}

	public void onClick(android.view.View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
