/*
 * Refresh listener for the Member list: pull-to-refresh does nothing, the refresh label shows the
 * current time, and load-more asks Member for more data.
 */
package com.teldetor.businesscard.discovery.member;

import com.teldetor.base.widget.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

class MemberRefreshListener implements XListView.IXListViewListener {
	
	final Member outer;
	
	MemberRefreshListener(Member outer) {
		this.outer = outer;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onPullRefreshTime() {
		// Formats the current local time as yyyy-MM-dd HH:mm for the list's refresh label.
		outer.listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	@Override
	public void onLoadMore() {
		// Delegates to Member.getData with true.
		outer.getData(true);
	}

}
