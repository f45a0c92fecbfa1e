/*
 * Contract for choosing a group from a list: requestData syncs groups remotely and then falls into
 * loadGroups, which reads local groups and delivers them through onSuccess.
 */
package com.teldetor.businesscard.group.main.contract;

import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.DialogContract;

import java.util.List;

public interface GroupSelectContract {
	interface View extends DialogContract.View {

		void onSuccess(List<GroupBean> data);

		void onFailure(int code, String message);
	}

	interface Presenter extends BaseContract.Presenter<View> {

		void loadGroups(boolean hasCreate, boolean hasLive);

		void requestData(boolean hasCreate, boolean hasLive);
	}
}
