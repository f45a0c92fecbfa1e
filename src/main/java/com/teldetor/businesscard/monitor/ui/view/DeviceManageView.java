/*
 * Callbacks reporting that a device was removed or renamed, identified by its serial.
 */
package com.teldetor.businesscard.monitor.ui.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface DeviceManageView extends BaseView{

    void onRemoved(String deviceSerial);

    void onModifyNameSuccess(String deviceSerial, String deviceName);

}
