package com.teldetor.businesscard.discovery.enterprise;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Opens the filtered list for the chosen parent and child ids. The filter screen is finished so it
 * is not left behind in the back stack.
 */
class EnterpriseFilter$1 implements View.OnClickListener {
	final EnterpriseFilter enterpriseFilter;

	EnterpriseFilter$1(EnterpriseFilter enterpriseFilter) {
		this.enterpriseFilter = enterpriseFilter;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);

		Intent intent = new Intent(this.enterpriseFilter.mCon, EnterpriseFilteredList.class);
		intent.putExtra("mParentId", enterpriseFilter.mParentId);
		intent.putExtra("mChildId", enterpriseFilter.mChildId);
		enterpriseFilter.startActivity(intent);
		this.enterpriseFilter.finish();

		NBSEventTraceEngine.onClickEventExit();
	}
}
