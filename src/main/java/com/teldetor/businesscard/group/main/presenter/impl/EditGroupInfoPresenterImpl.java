/*
 * Drives the edit-group screen. An image is uploaded and its returned URL handed to the view, and
 * the group's name, logo and description are saved in a separate call. Both requests are bound to
 * the view and observed by a DialogObserver given the same wait text. Each success reaches the
 * view only after the base onSuccess has run.
 */
package com.teldetor.businesscard.group.main.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.group.main.presenter.EditGroupInfoPresenter;
import com.teldetor.businesscard.group.main.ui.view.EditGroupInfoView;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.impl.ImageUploadProviderImpl;

public class EditGroupInfoPresenterImpl extends BasePresenterImpl<EditGroupInfoView> implements EditGroupInfoPresenter {

    private final GroupProviderImpl mGroupProvider = new GroupProviderImpl();
    private final ImageUploadProviderImpl mUploadProvider = new ImageUploadProviderImpl();

    @Override
    public void upLoadImag(ImageBean bean) {

        mUploadProvider.upload(bean).bind(getView())
                .subscribe(new DialogObserver<Result<ImageBean>>(getView(), "请稍后...") {
                    @Override
                    public void onSuccess(Result<ImageBean> success) {
                        super.onSuccess(success);
                        // Only the url field of the returned ImageBean reaches the view, not the
                        // whole bean.
                        EditGroupInfoPresenterImpl.this.getView().upLoadImag(success.data.url);
                    }
                });
    }

    @Override
    public void editGroupLogo(String circleId, String groupname, String logo, String circleDesc) {

        mGroupProvider.editGroupLogo(circleId, groupname, logo, circleDesc).bind(getView())
                .subscribe(new DialogObserver<Result>(getView(), "请稍后...") {
                    @Override
                    public void onSuccess(Result success) {
                        super.onSuccess(success);
                        // The view is told only that the edit succeeded; the response body is not
                        // passed on.
                        EditGroupInfoPresenterImpl.this.getView().editGroupInfo();
                    }
                });
    }
}
