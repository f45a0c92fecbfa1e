/*
 * Implements the monitor requests by calling a service interface built once in the constructor and
 * wrapping each returned Observable in an ObservableWrapper. Requests whose service method already
 * yields a Result are wrapped as they are. deviceList, capture and access return JsonResult, which
 * is mapped through a converter whose parse reads the response's data field into the typed
 * payload. Each provider instance creates its own service object through Requester.
 */
package com.teldetor.businesscard.monitor.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.businesscard.monitor.bean.MonitorTokenBean;
import com.teldetor.businesscard.monitor.provider.MonitorProvider;
import com.teldetor.businesscard.monitor.provider.converter.CaptureConverter;
import com.teldetor.businesscard.monitor.provider.converter.DeviceListConverter;
import com.teldetor.businesscard.monitor.provider.converter.MonitorTokenConverter;
import com.teldetor.businesscard.monitor.provider.service.MonitorService;

import java.util.List;

public class MonitorProviderImpl implements MonitorProvider {

    private MonitorService mService;

    public MonitorProviderImpl() {
        // The service is created once here and reused by every method below for the lifetime of
        // this provider.
        mService = Requester.get().create(MonitorService.class);
    }

    @Override
    public ObservableWrapper<Result> addDevice(String circleId, String deviceSerial, String validateCode) {
        return new ObservableWrapper<>(mService.addDevice(circleId, deviceSerial, validateCode));
    }

    @Override
    public ObservableWrapper<Result> modifyDeviceName(String circleId, String deviceSerial, String deviceName) {
        return new ObservableWrapper<>(mService.modifyDeviceName(circleId, deviceSerial, deviceName));
    }

    @Override
    public ObservableWrapper<Result> modifyChannelName(String circleId, String deviceSerial, String chanelNo, String channelName) {
        return new ObservableWrapper<>(mService.modifyChannelName(circleId, deviceSerial, chanelNo, channelName));
    }

    @Override
    public ObservableWrapper<Result> unbindDevice(String circleId, String deviceSerial) {
        return new ObservableWrapper<>(mService.unbindDevice(circleId, deviceSerial));
    }

    @Override
    public ObservableWrapper<Result<List<MonitorBean>>> deviceList(String circleId) {
        // A new converter is made per call; the mapped Result carries the flattened camera list,
        // or null when the response holds no cameras.
        return new ObservableWrapper<>(mService.deviceList(circleId).map(new DeviceListConverter()));
    }

    @Override
    public ObservableWrapper<Result<String>> capture(String circleId, String deviceSerial, String chanelNo) {
        // The chanelNo argument is sent as the channelNo form field.
        return new ObservableWrapper<>(mService.capture(circleId, deviceSerial, chanelNo).map(new CaptureConverter()));
    }

    @Override
    public ObservableWrapper<Result<MonitorTokenBean>> access() {
        return new ObservableWrapper<>(mService.access().map(new MonitorTokenConverter()));
    }

    @Override
    public ObservableWrapper<Result> deviceInfo(String circleId, String deviceSerial) {
        // The service method is named getDeviceInfo here, and its Result is passed through without
        // a converter.
        return new ObservableWrapper<>(mService.getDeviceInfo(circleId,deviceSerial));
    }
}
