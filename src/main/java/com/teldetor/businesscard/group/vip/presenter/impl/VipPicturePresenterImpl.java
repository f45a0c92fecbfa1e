/*
 * Uploads a list of images through ImageUploadProviderImpl and hands the server's returned image
 * list back to the attached VipPictureView. A DialogObserver shows a wait message while the
 * request runs, and only its success path reaches the view.
 */
package com.teldetor.businesscard.group.vip.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.group.vip.presenter.VipPicturePresenter;
import com.teldetor.businesscard.group.vip.ui.VipPictureView;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.impl.ImageUploadProviderImpl;

import java.util.List;

public class VipPicturePresenterImpl extends BasePresenterImpl<VipPictureView> implements VipPicturePresenter {
    private final ImageUploadProviderImpl mProvider;

    public VipPicturePresenterImpl() {
        mProvider = new ImageUploadProviderImpl();
    }

    @Override
    public void uploadImageList(List<ImageBean> imageBeans) {
        // The observer's text "请稍后..." is the wait message shown during the upload.
        mProvider.uploadList( imageBeans ).bind( getView() ).subscribe( new DialogObserver<Result<List<ImageBean>>>(getView(), "请稍后...") {
            @Override
            public void onSuccess(Result<List<ImageBean>> listResult) {
                // The super call runs DialogObserver's own success handling before the result is
                // forwarded.
                super.onSuccess( listResult );
                // The view receives listResult.data exactly as returned, which may differ from the
                // list that was sent.
                getView().uploadImageList( listResult.data );
            }
        } );
    }
}
