/*
 * Callbacks that report whether adding a device succeeded or failed, or the onBoundBySelf case.
 */
package com.teldetor.businesscard.monitor.ui.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface AddDeviceView extends BaseView {

    void onAddSuccess(String deviceSerial);

    void onAddFailure(int code, String deviceSerial, String msg);

    void onBoundBySelf();

}
