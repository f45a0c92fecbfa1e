/*
 * Forwards XListView gestures to CompanyList.getData: a pull refreshes page 1, load-more asks for
 * currNum + 1, and the refresh-time callback does nothing.
 */
package com.teldetor.businesscard.discovery.company;

import com.teldetor.base.widget.xlistview.XListView;

class CompanyListRefreshListener implements XListView.IXListViewListener {
	final CompanyList companyList;

	CompanyListRefreshListener(CompanyList companyList) {
		this.companyList = companyList;
	}

	@Override
	public void onRefresh() {
		companyList.getData(false, 1);
	}

	@Override
	public void onLoadMore() {
		companyList.getData(true, companyList.currNum + 1);
	}

	@Override
	public void onPullRefreshTime() {
	}
}
