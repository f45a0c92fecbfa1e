package com.teldetor.businesscard.discovery.enterprise;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Closes the filter screen without opening anything or passing on a selection.
 */
class EnterpriseFilter$2 implements View.OnClickListener {
	final EnterpriseFilter enterpriseFilter;

	EnterpriseFilter$2(EnterpriseFilter enterpriseFilter) {
		this.enterpriseFilter = enterpriseFilter;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);

		this.enterpriseFilter.finish();

		NBSEventTraceEngine.onClickEventExit();
	}
}
