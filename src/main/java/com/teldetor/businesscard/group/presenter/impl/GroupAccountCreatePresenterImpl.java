/*
 * Creates a group through the group provider. Progress shows on the view while the request runs,
 * and the created circle is handed back on success.
 */
package com.teldetor.businesscard.group.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.presenter.GroupAccountCreatePresenter;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.view.GroupAccountCreateView;

public class GroupAccountCreatePresenterImpl extends BasePresenterImpl<GroupAccountCreateView>
        implements  GroupAccountCreatePresenter{

    private GroupProviderImpl mProvider = new GroupProviderImpl();

    @Override
    public void getCreateGroup(String name, String des, String cover, String typeId, String tags) {
        // Progress starts before the request, so the view stays busy until one of the handlers
        // below hides it.
        getView().showProgress();
        mProvider.getCreateGroup(name, des, cover, typeId, tags)
                .bind(getView())
                .subscribe(new ToastObserver<Result<CircleBean>>() {
                    @Override
                    public void onSuccess(Result<CircleBean> result) {
                        super.onSuccess(result);
                        // A success without data neither hides progress nor calls onComplete.
                        if (result!=null && result.data!=null){
                            getView().hideProgress();
                            getView().onComplete(result.data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base observer handles the failure first, then progress is hidden.
                        super.onFailure(code, msg);
                        getView().hideProgress();
                    }
                });
    }
}
