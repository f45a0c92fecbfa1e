/*
 * Turns a device list response into one flat list of cameras. The data array holds one object per
 * entry, each with its own cameraList. parse walks the entries and appends what parseList builds
 * from each list, so two entries with 2 and 3 cameras yield 5 beans in that order.
 */
package com.teldetor.businesscard.monitor.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.monitor.bean.MonitorBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceListConverter extends BaseConverterFunction<List<MonitorBean>> {

    @Override
    protected List<MonitorBean> parse(JSONObject object) {
        JSONArray data = object.getJSONArray("data");
        // A missing or empty data array gives null rather than an empty list, so callers must
        // handle null.
        if (data != null && !data.isEmpty()) {
            List<MonitorBean> result = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                JSONArray array = data.getJSONObject(i).getJSONArray("cameraList");
                List<MonitorBean> cameras = parseList(array);
                // An entry whose cameraList is missing or empty adds nothing; if every entry is
                // like that, the result is an empty list, not null.
                if (cameras != null) {
                    result.addAll(cameras);
                }
            }
            return result;
        }
        return null;
    }

    private List<MonitorBean> parseList(JSONArray array) {
        if (array != null && !array.isEmpty()) {
            List<MonitorBean> result = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                MonitorBean monitorBean = new MonitorBean();
                monitorBean.channelNo = json.getString("channelNo");
                monitorBean.channelName = json.getString("channelName");
                monitorBean.deviceName = json.getString("deviceName");
                monitorBean.deviceSerial = json.getString("deviceSerial");
                monitorBean.picUrl = json.getString("picUrl");
                monitorBean.playUrl = json.getString("playUrl");
                monitorBean.playUrlHd = json.getString("playUrlHd");
                monitorBean.relatedIpc = json.getBoolean("relatedIpc");
                monitorBean.ipcSerial = json.getString("ipcSerial");
                // getIntValue yields 0 for a missing key while getString yields null, so absent
                // numeric fields read as 0.
                monitorBean.videoLevel = json.getIntValue("videoLevel");
                monitorBean.isShared = json.getIntValue("isShared");
                monitorBean.status = json.getIntValue("status");
                monitorBean.isEncrypt = json.getIntValue("isEncrypt");
                result.add(monitorBean);
            }
            return result;
        }
        return null;
    }

}
