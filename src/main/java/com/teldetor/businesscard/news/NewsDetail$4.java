package com.teldetor.businesscard.news;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewsDetail$4 implements android.view.View.OnClickListener
{
	final NewsDetail detail;

	NewsDetail$4(NewsDetail detail)
	{
		this.detail = detail;
	}

	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Skipped while a load is running, so repeated taps do not restart it.
		if (!detail.isLoading)
			detail.mWebview.reload();
		NBSEventTraceEngine.onClickEventExit();
	}
}
