/*
 * Declares a single request for device information by serial and validcode, which
 * ConfigWifiPresenterImpl carries out.
 */
package com.teldetor.businesscard.monitor.presenter;

public interface ConfigWifiPresenter {

    //设备信息接口
    void deviceInfo(String serial,String validcode);
}
