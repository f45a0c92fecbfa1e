/*
 * Declares one call, requestToken, for presenters bound to a MonitorSDKView.
 */
package com.teldetor.businesscard.monitor.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.monitor.ui.view.MonitorSDKView;

public interface MonitorSDKPresenter extends BasePresenter<MonitorSDKView> {

    void requestToken();
}
