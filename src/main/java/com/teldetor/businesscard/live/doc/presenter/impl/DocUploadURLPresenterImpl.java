/*
 * A thin presenter over DocUploadURLProviderImpl: setData hands items to the provider, and
 * getUploadUrls subscribes either the caller's observer or a default one to the provider's
 * request.
 */
package com.teldetor.businesscard.live.doc.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.doc.presenter.DocUploadURLPresenter;
import com.teldetor.businesscard.live.doc.provider.impl.DocUploadURLProviderImpl;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public class DocUploadURLPresenterImpl extends BasePresenterImpl  implements DocUploadURLPresenter {
    private DocUploadURLProviderImpl mURLProvider;

    public DocUploadURLPresenterImpl() {
        mURLProvider = new DocUploadURLProviderImpl();
    }

    public void setData(List<ImageBean> datas) {
        mURLProvider.setData(datas);
    }

    @Override
    public void getUploadUrls(String groupId, String bizId, String bizType, ResponseObserver<Result<List<ImageBean>>> observer) {
        // The raw type lets the default observer stand in for a missing one. That observer only
        // runs the base onSuccess handling, so the request still goes out but its result reaches
        // nothing else.
        ResponseObserver obs = observer;
        if (observer == null) {
            obs = new ResponseObserver<Result<List<ImageBean>>>() {
                @Override
                public void onSuccess(Result<List<ImageBean>> listResult) {
                    super.onSuccess(listResult);
                }
            };
        }
        mURLProvider.getUploadUrls(groupId, bizId, bizType).subscribe(obs);
    }
}
