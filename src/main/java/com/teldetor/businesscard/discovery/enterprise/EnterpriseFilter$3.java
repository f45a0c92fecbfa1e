package com.teldetor.businesscard.discovery.enterprise;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.businesscard.contacts.ui.FilterByIndustry;

/**
 * Opens the industry picker with the current names, ids and positions so it can show the present
 * choice. Request code 0 returns its answer to the filter screen.
 */
class EnterpriseFilter$3 implements View.OnClickListener {
	final EnterpriseFilter enterpriseFilter;

	EnterpriseFilter$3(EnterpriseFilter enterpriseFilter) {
		this.enterpriseFilter = enterpriseFilter;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);

		Intent intent = new Intent(this.enterpriseFilter.mCon, FilterByIndustry.class);
		intent.putExtra("mParentName", enterpriseFilter.mParentName);
		intent.putExtra("mChildName", enterpriseFilter.mChildName);
		intent.putExtra("mParentId", enterpriseFilter.mParentId);
		intent.putExtra("mChildId", enterpriseFilter.mChildId);
		intent.putExtra("mParentIndex", enterpriseFilter.mParentIndex);
		intent.putExtra("mChildIndex", enterpriseFilter.mChildIndex);
		enterpriseFilter.startActivityForResult(intent, 0);

		NBSEventTraceEngine.onClickEventExit();
	}
}
