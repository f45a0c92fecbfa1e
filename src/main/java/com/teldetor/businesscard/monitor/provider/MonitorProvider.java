/*
 * Declares the monitor device requests the presenters use, each returning an ObservableWrapper
 * over a Result. Actions with no parsed payload return a raw Result, while deviceList, capture and
 * access carry typed data: a list of cameras, a picture URL string, and an app key with an access
 * token.
 */
package com.teldetor.businesscard.monitor.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.businesscard.monitor.bean.MonitorTokenBean;

import java.util.List;

public interface MonitorProvider {

    ObservableWrapper<Result> addDevice(String circleId, String deviceSerial, String validateCode);

    ObservableWrapper<Result> modifyDeviceName(String circleId, String deviceSerial, String deviceName);

    ObservableWrapper<Result> modifyChannelName(String circleId, String deviceSerial, String chanelNo, String channelName);

    ObservableWrapper<Result> unbindDevice(String circleId, String deviceSerial);

    ObservableWrapper<Result<List<MonitorBean>>> deviceList(String circleId);

    ObservableWrapper<Result<String>> capture(String circleId, String deviceSerial, String channelNo);

    ObservableWrapper<Result<MonitorTokenBean>> access();

    ObservableWrapper<Result> deviceInfo(String circleId,String deviceSerial);

}
