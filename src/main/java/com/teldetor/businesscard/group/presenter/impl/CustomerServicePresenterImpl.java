/*
 * Loads and saves a group's customer service notice and uploads its cover image. Each call is a
 * request bound to the view, and its success handler calls back into the view. Loading and saving
 * go through the group provider, while the cover goes through the image upload provider and only
 * its URL reaches the view.
 */
package com.teldetor.businesscard.group.presenter.impl;

import android.support.annotation.NonNull;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.group.bean.CustomerServiceBean;
import com.teldetor.businesscard.group.presenter.CustomerServicePresenter;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.ui.CustomerServiceView;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.impl.ImageUploadProviderImpl;

public class CustomerServicePresenterImpl extends BasePresenterImpl<CustomerServiceView> implements
    CustomerServicePresenter {
    private GroupProviderImpl mProvider = new GroupProviderImpl();
    private final ImageUploadProviderImpl mImageUploadProvider = new ImageUploadProviderImpl();

    @Override
    public void getCustomerServiceData(String groupId) {
        mProvider.getCustomerServiceData(groupId)
                .bind(getView())
                .subscribe(new ResponseObserver<Result<CustomerServiceBean>>() {
                    @Override
                    public void onSuccess(Result<CustomerServiceBean> customerServiceBeanResult) {
                        super.onSuccess(customerServiceBeanResult);
                        // The notice data is passed on without checks.
                        getView().getCustomerServiceData(customerServiceBeanResult.data);
                    }
                });
    }

    @Override
    public void postCustomerServiceData(@NonNull String groupId, String advTitle, String advText, String videoUrl, String videoCover) {
        mProvider.postCustomerServiceData(groupId, advTitle, advText, videoUrl, videoCover)
                .bind(getView())
                .subscribe(new DialogObserver<Result<Void>>(getView()) {
                    @Override
                    public void onSuccess(Result<Void> voidResult) {
                        super.onSuccess(voidResult);
                        getView().postCustomerServiceData();
                    }
                });
    }

    @Override
    public void uploadAdvCover(ImageBean imageBean) {
        mImageUploadProvider
            .upload(imageBean)
            .bind(getView())
            .subscribe(new ToastObserver<Result<ImageBean>>() {
                @Override
                public void onSuccess(Result<ImageBean> imageBeanResult) {
                    super.onSuccess(imageBeanResult);
                    // Only the URL of the uploaded image is handed on; the result's data is read
                    // directly, so it has to be present.
                    getView().uploadAdvCover(imageBeanResult.data.getUrl());
                }
            });
    }
}
