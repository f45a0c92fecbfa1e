/*
 * Callbacks for the device list screen: the fetched channels as MonitorBean objects, a failure
 * with code and message, a string map of captured images, or no devices.
 */
package com.teldetor.businesscard.monitor.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.monitor.bean.MonitorBean;

import java.util.List;
import java.util.Map;

public interface MonitorView extends BaseView {

    /**
     * 请求设备成功
     *
     * @param beans
     */
    void onRequestDeviceSuccess(List<MonitorBean> beans);

    /**
     * 请求设备失败
     *
     * @param code
     * @param msg
     */
    void onRequestDeviceFailure(int code, String msg);

    void onCapture(Map<String, String> imgs);

    /**
     * 没有设备
     */
    void onNoDevice();

}
