/*
 * Loads the list of group types and checks the group limit for a chosen type. Both requests use a
 * DialogObserver built with the view. Types reach the view only when the list is non-empty, and
 * the limit check hands back the chosen type together with the server's boolean.
 */
package com.teldetor.businesscard.group.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.presenter.GroupTypePresenter;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.view.GroupTypeView;

import java.util.List;

public class GroupTypePresenterImpl extends BasePresenterImpl<GroupTypeView> implements GroupTypePresenter {
    private GroupProviderImpl mProvider = new GroupProviderImpl();

    @Override
    public void getGroupTypeList(String typeId) {
        mProvider.getGroupTypeList(typeId)
                .bind(getView())
                .subscribe(new DialogObserver<Result<List<GroupTypeBean>>>(getView()) {
                    @Override
                    public void onSuccess(Result<List<GroupTypeBean>> result) {
                        super.onSuccess(result);
                        // A null or empty list leaves the view as it was, so an empty type list is
                        // never shown.
                        if (result != null && result.data != null && result.data.size() > 0) {
                           getView().showTypes(result.data);
                        }
                    }
                });
    }

    @Override
    public void getGroupLimit(final GroupTypeBean groupTypeBean) {
        // The limit depends on the type's salesType and the current user id, so the bean must be
        // non-null.
        mProvider.getGroupLimit(groupTypeBean.salesType, UserUtil.getId())
                .bind(getView())
                .subscribe(new DialogObserver<Result<Boolean>>(getView()) {
                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        super.onSuccess(result);
                        // Only the result wrapper is checked, so the boolean handed on may be
                        // null; the original bean goes back with it so the view knows which type
                        // was checked.
                        if (result != null) {
                            getView().groupLimit(groupTypeBean, result.data);
                        }
                    }
                });
    }
}
