/*
 * Asks the provider for device information by serial and validcode and passes only the response's
 * code back to the view, leaving its meaning to the view. The request is bound to the view, and
 * only the success callback reaches the view.
 */
package com.teldetor.businesscard.monitor.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.monitor.presenter.ConfigWifiPresenter;
import com.teldetor.businesscard.monitor.provider.impl.MonitorProviderImpl;
import com.teldetor.businesscard.monitor.ui.view.ConfigWifiView;

public class ConfigWifiPresenterImpl extends BasePresenterImpl<ConfigWifiView> implements ConfigWifiPresenter {

    private final MonitorProviderImpl mProvider = new MonitorProviderImpl();

    @Override
    public void deviceInfo(String serial, String validcode) {
        mProvider.deviceInfo(serial, validcode).bind(getView()).subscribe(new ToastObserver<Result>() {
            @Override
            public void onSuccess(Result o) {
                // super.onSuccess is called first, so ToastObserver's default success handling
                // still runs before the view gets o.code.
                super.onSuccess(o);
                getView().getDeviceInfo(o.code);
            }
        });
    }
}
