/*
 * Builds the list shown when picking a group. requestData syncs groups through
 * GroupManager.getMyGroup and on success calls loadGroups, which reads local groups and, if asked,
 * puts a create entry first before handing the list to the view.
 */
package com.teldetor.businesscard.group.main.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.contract.GroupSelectContract;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.utils.basic.ObjectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupSelectPresenter extends BasePresenter<GroupSelectContract.View>
		implements GroupSelectContract.Presenter {
	private MyGroupDao mMyGroupDao;
	/**
	 * Replaced on each loadGroups call, so the placeholder is added at most once per load.
	 */
	private List<GroupBean> mData;

	public GroupSelectPresenter(LifecycleOwner lifecycleOwner) {
		super(lifecycleOwner);
		mMyGroupDao = new MyGroupDaoImpl();
	}

	@Override
	public void loadGroups(boolean hasCreate, boolean hasLive) {
		if (hasLive) {
			mData = mMyGroupDao.findMyManaged();
		} else {
			mData = mMyGroupDao.findHasLiveAuth();
		}

		if (hasCreate) {
			rebuildData();
		}

		getView().onSuccess(mData);
	}

	@Override
	public void requestData(final boolean hasCreate, final boolean hasLive) {
		GroupManager.getMyGroup(new Callback<Map<String, Object>>() {
			@Override
			public void execute(Map<String, Object> data) {
				boolean success = ObjectUtil.toBoolean(data.get("extra_boolean"));
				// A false extra_boolean reports failure with code -1 and the extra_string text,
				// and loadGroups is not called.
				if (!success) {
					String message = ObjectUtil.toString(data.get("extra_string"));
					getView().onFailure(-1, message);
					return;
				}

				loadGroups(hasCreate, hasLive);
			}
		});
	}

	// Prepends a placeholder entry for the "create group" item
	private void rebuildData() {
		// A null result from the store still yields a list that holds only the create entry.
		if (mData == null) {
			mData = new ArrayList<>();
		}

		GroupBean group = new GroupBean();
		group.id = "type_create";
		mData.add(0, group);
	}
}
