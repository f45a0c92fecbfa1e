/*
 * Shows up to ten of the user's groups, first from the local DAO and then from the list
 * GroupManager.getMyGroup delivers, so the view may get onSuccess or onDataEmpty twice per
 * request. Both sources pass through rebuildData, which trims the list and adds placeholder
 * entries with ids "type_more" and "type_create". removeById edits mData in place and reports the
 * removed position, so indices must match what the view last received.
 */
package com.teldetor.businesscard.home_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.home_v2.contract.AttentionMyGroupContract;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.utils.basic.ObjectUtil;
import com.teldetor.utils.basic.StringUtil;

import java.util.List;
import java.util.Map;

public class AttentionMyGroupPresenter extends BasePresenter<AttentionMyGroupContract.View>
    implements AttentionMyGroupContract.Presenter {

  private static final int MAX = 10;
  private MyGroupDao mMyGroupDao;
  private List<GroupBean> mData;

  public AttentionMyGroupPresenter(LifecycleOwner owner) {
    super(owner);
    this.mMyGroupDao = new MyGroupDaoImpl();
  }

  @Override
  public void requestData() {
    mData = mMyGroupDao.findMyGroups(0, MAX);
    if (ListUtil.isNotEmpty(mData)) {
      onRequestDataSuccess();
    } else {
      getView().onDataEmpty();
    }
    GroupManager.getMyGroup(new Callback<Map<String, Object>>() {
      @Override
      public void execute(Map<String, Object> data) {
        // When the callback flag is false, the local result already shown stays and mData is
        // unchanged.
        if (!ObjectUtil.toBoolean(data.get("extra_boolean"))) {
          return;
        }
        mData = (List<GroupBean>) data.get("extra_list");
        if (ListUtil.isNotEmpty(mData)) {
          onRequestDataSuccess();
        } else {
          getView().onDataEmpty();
        }
      }
    });
  }

  private void onRequestDataSuccess() {
    rebuildData();
    getView().onSuccess(mData);
  }

  /**
   * Mutates mData in place, so the list must allow removal and insertion. Example: thirteen groups
   * with no creator role become ten, "type_more" is appended (eleven), then "type_create" is
   * inserted at index 0, giving twelve entries.
   */
  private void rebuildData() {
    if (mData.size() > MAX) {
      // Removing from the end down to index MAX keeps the earlier indices valid while the list
      // shrinks.
      for (int i = mData.size() - 1; i >= MAX; i--) {
        mData.remove(i);
      }
      GroupBean more = new GroupBean();
      more.id = "type_more";
      mData.add(more);
    }
    boolean hasCreate = false;
    for (GroupBean group : mData) {
      if (GroupManager.isCreator(group.role)) {
        hasCreate = true;
        break;
      }
    }
    if (!hasCreate) {
      GroupBean create = new GroupBean();
      create.id = "type_create";
      mData.add(0, create);
    }
  }

  @Override
  public void removeById(String id) {
    if (ListUtil.isEmpty(mData) || StringUtil.isBlank(id)) {
      return;
    }
    for (int index = 0; index < mData.size(); index++) {
      if (id.equals(mData.get(index).id)) {
        mData.remove(index);
        getView().onRemoved(index);
        break;
      }
    }
    // 只剩下“创建”“更多”等系统项时，清空列表并显示空白区域
    if (mData.size() <= 2) {
      boolean groupEmpty = true;
      for (GroupBean item : mData) {
        if (!isSystemGroup(item.id)) {
          groupEmpty = false;
          break;
        }
      }
      if (groupEmpty) {
        mData.clear();
        getView().onDataEmpty();
      }
    }
  }

  private boolean isSystemGroup(String id) {
    return "type_create".equals(id)
        || "type_more".equals(id);
  }
}
