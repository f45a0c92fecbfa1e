package com.teldetor.businesscard.discovery.activity;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.widget.xlistview.XListView;

import java.util.Date;

class ActivityResult$1 implements XListView.IXListViewListener {
	ActivityResult$1(ActivityResult activity) {
		this.activity = activity;
	}

	final ActivityResult activity;

	/**
	 * Asks for the page after currNum. The counter itself is not changed here.
	 */
	public void onLoadMore() {
		activity.getData(true, activity.currNum + 1);
	}

	public void onPullRefreshTime() {
		activity.mList.setRefreshTime(DateUtil.parseDate(activity.mDate));
	}

	/**
	 * A refresh restarts at page 1 and stamps the time shown by onPullRefreshTime.
	 */
	public void onRefresh() {
		activity.mDate = new Date();
		activity.getData(false, 1);
	}
}
