/*
 * Opens the web page at the tapped row's insUrl through App.startWebView, after shifting the
 * tapped position past the list's header views.
 */
package com.teldetor.businesscard.discovery.company;

import android.view.View;
import android.widget.AdapterView;

import com.teldetor.businesscard.App;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CompanyListItemClickListener implements AdapterView.OnItemClickListener {
	final CompanyList companyList;

	CompanyListItemClickListener(CompanyList companyList) {
		this.companyList = companyList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Header rows give a negative index and are ignored; with one header, position 3 opens
		// list entry 2.
		if ((position - companyList.listView.getHeaderViewsCount()) >= 0) {
			App.startWebView(
					companyList.context,
					companyList.list.get(
							position
									- companyList.listView
									.getHeaderViewsCount()).insUrl);
		}
		NBSEventTraceEngine.onItemClickExit();
	}

}
