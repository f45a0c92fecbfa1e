/*
 * Requests the purchase URL through its own provider, binds the request to the current view, and
 * passes the returned string to EyesView. On success the base observer's handling runs before the
 * view is called. On failure the base handling runs first and then a toast message is shown, so
 * the view gets no callback at all.
 */
package com.teldetor.businesscard.zmeyes.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.zmeyes.presenter.EyesPresenter;
import com.teldetor.businesscard.zmeyes.provider.impl.ZMEyesProviderImpl;
import com.teldetor.businesscard.zmeyes.view.EyesView;

public class EyesPresenterImpl  extends BasePresenterImpl<EyesView> implements EyesPresenter {

    private final ZMEyesProviderImpl mProvider = new ZMEyesProviderImpl();

    @Override
    public void getBuyZMEyesUrl() {
        mProvider.getBuyZMEyesUrl().
                bind(getView()).
                subscribe(new ResponseObserver<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        super.onSuccess(result);
                        // result.data can be null when the response has no result object or no url
                        // field, so the view must accept a null URL.
                        getView().getBuyZMEyesUrl(result.data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        ToastUtil.showMessage("跳转失败，稍后重试···");
                    }
                });
    }
}
