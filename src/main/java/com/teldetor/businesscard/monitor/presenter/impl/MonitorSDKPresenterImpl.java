/*
 * Fetches the monitor access token from the server and hands it to the bound view. requestToken
 * calls the provider's access request, ties it to the current view and subscribes with a
 * DialogObserver built from that view. The success callback passes the result's data to
 * onRequestToken; getView() is read both when the request is built and again in the callback.
 */
package com.teldetor.businesscard.monitor.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.monitor.bean.MonitorTokenBean;
import com.teldetor.businesscard.monitor.presenter.MonitorSDKPresenter;
import com.teldetor.businesscard.monitor.provider.MonitorProvider;
import com.teldetor.businesscard.monitor.provider.impl.MonitorProviderImpl;
import com.teldetor.businesscard.monitor.ui.view.MonitorSDKView;

public class MonitorSDKPresenterImpl extends BasePresenterImpl<MonitorSDKView> implements MonitorSDKPresenter {

    private MonitorProvider mMonitorProvider = new MonitorProviderImpl();

    @Override
    public void requestToken() {
        mMonitorProvider.access()
                .bind(getView())
                .subscribe(new DialogObserver<Result<MonitorTokenBean>>(getView()) {
                    @Override
                    public void onSuccess(Result<MonitorTokenBean> result) {
                        // Reads the view again through the outer instance at callback time rather
                        // than keeping the one used when subscribing.
                        MonitorSDKPresenterImpl.this.getView().onRequestToken(result.data);
                    }
                });
    }

}
