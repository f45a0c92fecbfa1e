/*
 * Contract for the banner shown to group managers: each request ends in either one notice, passed
 * to the view with its kind, text and source data, or in onNoNotice.
 */
package com.teldetor.businesscard.group.main.contract;

import com.teldetor.businesscard.group.bean.ManagerNoticeBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.contract.BaseContract;

public interface GroupNoticeContract {
	/**
	 * These values are the kinds passed as the first argument of onShowNotice.
	 */
	int TYPE_NONE = 0;
	int TYPE_EDIT = 1;
	int TYPE_ACCOUNT = 2;
	int TYPE_CERT = 3;
	int TYPE_NOTICE = 4;
	
	interface View extends BaseContract.View {

		void onShowNotice(int type, String message, ManagerNoticeBean notice);

		void onNoNotice();
	}

	interface Presenter extends BaseContract.Presenter<View> {

		void onGroupEdited(String groupId);

		void requestData(GroupBean group);

		void updateLastTime(String groupId, long time);
	}
}
