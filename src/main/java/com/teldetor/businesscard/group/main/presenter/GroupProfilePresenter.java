/*
 * Declares how a group profile is loaded for a GroupProfileView: from the local cache, from the
 * server, or both, with overloads choosing auth data and cache use.
 */
package com.teldetor.businesscard.group.main.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;

/**
 * 圈子Profile处理接口
 */
public interface GroupProfilePresenter extends BasePresenter<GroupProfileView> {

    /**
     * 缓存查询
     */
    void loadCache(String id);

    void loadCache(String id, boolean hasAuth);

    void requestData(String id);

    void requestData(String id, boolean cache);

    void requestRemoteData(String id);

    void requestProfileData(String id, boolean cache);
}
