/*
 * Decides which single notice, if any, a group manager sees. requestData first checks a local flag
 * for created groups that still need editing, then fetches the group notice from the server and
 * tests account state, certification state and an unread notice in that fixed order; the first
 * test that matches decides the outcome. Each server notice that is shown also posts a bus event,
 * and updateLastTime and onGroupEdited change the local state that later checks read.
 */
package com.teldetor.businesscard.group.main.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.bean.ManagerNoticeBean;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.contract.GroupNoticeContract;
import com.teldetor.businesscard.group.main.provider.service.GroupService;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.common.AppConfig;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.ResponseObserver;
import com.teldetor.http.result.Result;
import com.teldetor.utils.basic.NumberUtil;

import java.util.Set;

public class GroupNoticePresenter extends BasePresenter<GroupNoticeContract.View> implements GroupNoticeContract.Presenter {
	private GroupService mService;

	public GroupNoticePresenter(LifecycleOwner lifecycleOwner) {
		super(lifecycleOwner);
		mService = Requester.get().create(GroupService.class);
	}

	@Override
	public void requestData(final GroupBean group) {
		if (group == null) {
			return;
		}

		// Needs no network: a creator whose group id is in the stored groupTips set gets the edit
		// prompt, and no request is made.
		if (checkEdit(group)) {
			getView().onShowNotice(GroupNoticeContract.TYPE_EDIT, "完善社群资料及入群方式，提高社群吸引力，立即设置", null);
			return;
		}

		mService.getGroupNotice(group.id).subscribe(new ResponseObserver<Result<ManagerNoticeBean>>() {
			@Override
			public void onSuccess(Result<ManagerNoticeBean> result) {
				super.onSuccess(result);
				if (result.hasData()) {
					checkResult(group, result.getData());
				} else {
					onNoNotice();
				}
			}

			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
				onNoNotice();
			}
		});
	}

	private void onNoNotice() {
		getView().onNoNotice();
	}

	private void checkResult(GroupBean group, ManagerNoticeBean data) {
		// A matching check returns even when its message is blank, so later checks are skipped;
		// for example a creator with liveAccountState 0 and an empty liveAccountMessage gets
		// onNoNotice even if a newer notice title exists.
		if (checkAccount(group, data)) {
			if (StringUtil.isNotBlank(data.liveAccountMessage)) {
				getView().onShowNotice(GroupNoticeContract.TYPE_ACCOUNT, data.liveAccountMessage, data);
				postEvent();
			} else {
				onNoNotice();
			}
			return;
		}

		if (checkCert(group, data)) {
			if (StringUtil.isNotBlank(data.groupMessage)) {
				getView().onShowNotice(GroupNoticeContract.TYPE_CERT, data.groupMessage, data);
				postEvent();
			} else {
				onNoNotice();
			}
			return;
		}
		
		if (checkNotice(group, data)) {
			getView().onShowNotice(GroupNoticeContract.TYPE_NOTICE, data.title, data);
			postEvent();
			return;
		}
		
		onNoNotice();
	}

	private boolean checkEdit(GroupBean group) {
		Set<String> set = PreferencesUtils.getStringSet(AppConfig.getContext(), "groupTips");
		return GroupManager.isCreator(group.role) && set != null && set.contains(group.id);
	}

	/**
	 * True for creators with any account state other than 1 or 3.
	 */
	private boolean checkAccount(GroupBean group, ManagerNoticeBean data) {
		return GroupManager.isCreator(group.role) && data.liveAccountState != 1 && data.liveAccountState != 3;
	}

    private boolean checkCert(GroupBean group, ManagerNoticeBean data) {
        return GroupManager.isCreator(group.role) && (data.groupState == 0 || data.groupState == 4);
    }
	// 最后一次查看时间 < 消息更新时间
	private boolean checkNotice(GroupBean group, ManagerNoticeBean data) {
		// For example a stored time of 1000 and an updateTime of 2000 shows the notice; after
		// updateLastTime(groupId, 2000) the test becomes 2000 < 2000 and the notice stays hidden
		// until updateTime grows.
		return NumberUtil.parseLong(DBUtil.getLastQueryTime(ManagerNoticeBean.class, group.id)) < data.updateTime && StringUtil.isNotEmpty(data.title);
	}

	private void postEvent() {
		RxBus.getDefault().post(new com.teldetor.businesscard.common.utils.rxbus.Event<>(GroupEvent.LIVE_ACCOUNT_MANAGER_TIPS, 2));
	}

	@Override
	public void onGroupEdited(String groupId) {
		Set<String> set = PreferencesUtils.getStringSet(AppConfig.getContext(), "groupTips");
		if (set == null || set.isEmpty()) {
			return;
		}
		// Removing the id stops checkEdit from matching this group on the next requestData.
		set.remove(groupId);
		PreferencesUtils.putStringSet(AppConfig.getContext(), "groupTips", set);
	}

	@Override
	public void updateLastTime(String groupId, long time) {
		DBUtil.saveOrUpdateLastQueryTime(ManagerNoticeBean.class, groupId, String.valueOf(time));
	}
}
