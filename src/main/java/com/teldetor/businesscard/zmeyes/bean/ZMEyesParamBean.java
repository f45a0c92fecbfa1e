/*
 * Plain mutable holder for the values one camera action is given: a connect address, a stream push
 * address, Wi-Fi credentials and a camera name. Every field starts as null, and the setters store
 * whatever they receive without checking it.
 */
package com.teldetor.businesscard.zmeyes.bean;

/**
 * What one ZMEyeUtils camera action needs: the connect URL and the value it writes.
 */
public class ZMEyesParamBean {

    private String connectUrl;
    // 推流地址
    private String rtmpUrl;
    /**
     * The SSID and password are kept exactly as set and can be read back only through their
     * getters.
     */
    private String wifiSSID;
    private String wifiPassword;
    // 摄像机名称
    private String zmEyesName;

    public ZMEyesParamBean() {
    }

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getZMEyesName() {
        return zmEyesName;
    }

    public void setZMEyesName(String zmEyesName) {
        this.zmEyesName = zmEyesName;
    }
}
