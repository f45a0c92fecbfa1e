/*
 * Chooses which managed group the management screen opens on, remembering the choice in memory and
 * in preferences. getLastOrDefault prefers the saved group if it is still found locally and its
 * role is still a manager role; otherwise it falls back to the first managed group and saves that
 * one, so later calls take the direct path.
 */
package com.teldetor.businesscard.group.main.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.contract.GroupManagerContract;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.common.AppConfig;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.utils.basic.StringUtil;

import java.util.List;

public class GroupManagerPresenter extends BasePresenter<GroupManagerContract.View> implements GroupManagerContract.Presenter {
    private static final String KEY_LAST_CHECKED_GROUP = "key_group_manager_last_checked";
    private MyGroupDao mMyGroupDao = new MyGroupDaoImpl();
    /**
     * In-memory copy of the saved id, filled from preferences only while it is blank.
     */
    private String mLastChecked;

    public GroupManagerPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public void saveLastCheckedGroup(String groupId) {
        mLastChecked = groupId;
        PreferencesUtils.putString(AppConfig.getContext(), KEY_LAST_CHECKED_GROUP, groupId);
    }

    @Override
    public void getLastOrDefault() {
        if (StringUtil.isBlank(mLastChecked)) {
            mLastChecked = PreferencesUtils.getString(AppConfig.getContext(), KEY_LAST_CHECKED_GROUP);
        }
        if (StringUtil.isNotBlank(mLastChecked)) {
            GroupBean group = mMyGroupDao.findById(mLastChecked);
            if (group != null && GroupManager.isManager(group.role)) {
                getView().onGroupLoaded(group);
                return;
            }
        }
        // Reached when nothing was saved, the saved group is not found, or its role is no longer a
        // manager role; the first result of findMyManaged(0, 1) is shown and then saved.
        List<GroupBean> groupBeans = mMyGroupDao.findMyManaged(0, 1);
        if (ListUtil.isEmpty(groupBeans)) {
            getView().onNoGroup();
            return;
        }
        GroupBean group = groupBeans.get(0);
        getView().onGroupLoaded(group);
        saveLastCheckedGroup(group.id);
    }
}
