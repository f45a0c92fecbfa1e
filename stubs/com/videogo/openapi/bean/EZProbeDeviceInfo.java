// Stand-in for com.videogo.openapi.bean.EZProbeDeviceInfo (EZVIZ Open SDK).
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {

    private final String mSubSerial;

    public EZProbeDeviceInfo(String subSerial) {
        mSubSerial = subSerial;
    }
}
