/*
 * Presenter that sends a like or unlike request and reports the outcome to the attached
 * CommonView. laud picks the provider call from the flag, binds the returned wrapper to the view
 * and subscribes a ToastObserver. That observer's onSuccess passes the same flag and the server
 * message to CommonView.laud, so the view learns which action finished.
 */
package com.teldetor.businesscard.common.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.presenter.CommonPresenter;
import com.teldetor.businesscard.common.provider.impl.CommonProviderImpl;
import com.teldetor.businesscard.common.view.CommonView;

import java.util.Map;

public class CommonPresenterImpl extends BasePresenterImpl<CommonView> implements CommonPresenter {
    private CommonProviderImpl mCommonProvider;

    public CommonPresenterImpl() {
        // One provider is created per presenter; it has no fields, so every request builds its own
        // service.
        mCommonProvider = new CommonProviderImpl();
    }

    @Override
    public void laud(Map<String, String> params, final boolean isLaud) {
        // 点赞
        if (isLaud == true) {
            mCommonProvider.reqLaud(params)
                    .bind(getView())
                    .subscribe(new ToastObserver<Result>() {
                        @Override
                        public void onSuccess(Result data) {
                            // getView() is read when the response arrives, not when the request is
                            // sent.
                            getView().laud(true, data.message);
                        }
                    });
        }

        // 取消点赞
        else {
            mCommonProvider.reqCancelLaud(params)
                    .bind(getView())
                    .subscribe(new ToastObserver<Result>() {
                        @Override
                        public void onSuccess(Result data) {
                            getView().laud(false, data.message);
                        }
                    });
        }
    }
}
