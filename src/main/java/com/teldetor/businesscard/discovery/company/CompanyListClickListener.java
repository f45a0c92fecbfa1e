/*
 * Click handler that calls finish() on companyList.mCon, closing that activity, with the trace
 * engine calls around it.
 */
package com.teldetor.businesscard.discovery.company;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CompanyListClickListener implements View.OnClickListener {
	final CompanyList companyList;

	CompanyListClickListener(CompanyList companyList) {
		this.companyList = companyList;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		companyList.mCon.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
