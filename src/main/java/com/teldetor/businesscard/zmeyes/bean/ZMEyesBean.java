/*
 * Holds one camera's connection, network, Wi-Fi and streaming settings plus its server-side live
 * details as plain getters and setters. It writes every field to a Parcel so the bean can be
 * passed in an Intent or Bundle. writeToParcel and the Parcel constructor must list the fields in
 * the same order and with the same types, because a Parcel stores values without names.
 */
package com.teldetor.businesscard.zmeyes.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 掌门眼摄像机: what the LAN scan reads from the camera (URL, network, Wi-Fi, RTMP) and what
 * the server list gives for its stream (ZMEyesConverter: id→streamId, liveId, title, status, circleId,
 * circleName). Status 1 and 2 mean the camera's live is on.
 */
public class ZMEyesBean implements Parcelable {

    // scap://user:pw@host:port/name-channel
    private String connectUrl;
    // 摄像机名称
    private String name;
    /**
     * Network settings are stored as text exactly as given; nothing here checks their format.
     */
    private String ip;
    private String macAddress;
    private String mask;
    private String gateway;
    private String dns1;
    private String dns2;
    /**
     * Like the other flags, this is written to the Parcel as one byte, 1 for true.
     */
    private boolean dhcp;
    // 摄像机能否连无线
    private boolean supportWifi;
    /**
     * Stored independently of supportWifi; nothing in this class links the two.
     */
    private boolean wifiEnable;
    private String wifiSsid;
    private String wifiPassword;
    private boolean rtmpEnable;
    // 推流地址最后一段，服务器的直播流id
    private String streamId;
    /**
     * A numeric live id, separate from the string streamId; it is 0 until set.
     */
    private int liveId;
    private String title;
    // 直播状态
    private int status;
    private String groupId;
    private String groupName;
    // 列表上显示的状态文字
    private String statueName;

    /**
     * Leaves every field at its default: null strings, false flags, and 0 for liveId and status.
     */
    public ZMEyesBean() {
    }

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public boolean isSupportWifi() {
        return supportWifi;
    }

    public void setSupportWifi(boolean supportWifi) {
        this.supportWifi = supportWifi;
    }

    public boolean isWifiEnable() {
        return wifiEnable;
    }

    public void setWifiEnable(boolean wifiEnable) {
        this.wifiEnable = wifiEnable;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public boolean isRtmpEnable() {
        return rtmpEnable;
    }

    public void setRtmpEnable(boolean rtmpEnable) {
        this.rtmpEnable = rtmpEnable;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int as given.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStatueName() {
        return statueName;
    }

    public void setStatueName(String statueName) {
        this.statueName = statueName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset strings come back as null after reading.
        dest.writeString(this.connectUrl);
        dest.writeString(this.name);
        dest.writeString(this.ip);
        dest.writeString(this.macAddress);
        dest.writeString(this.mask);
        dest.writeString(this.gateway);
        dest.writeString(this.dns1);
        dest.writeString(this.dns2);
        // Each boolean is written as one byte, 1 or 0, and read back as nonzero.
        dest.writeByte(this.dhcp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportWifi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wifiEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.wifiSsid);
        dest.writeString(this.wifiPassword);
        dest.writeByte(this.rtmpEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.streamId);
        dest.writeInt(this.liveId);
        dest.writeString(this.title);
        dest.writeInt(this.status);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.statueName);
    }

    /**
     * Reads in exactly the write order. One missing or extra read would shift every later value
     * and corrupt the rest of the bean.
     */
    protected ZMEyesBean(Parcel in) {
        this.connectUrl = in.readString();
        this.name = in.readString();
        this.ip = in.readString();
        this.macAddress = in.readString();
        this.mask = in.readString();
        this.gateway = in.readString();
        this.dns1 = in.readString();
        this.dns2 = in.readString();
        // Any nonzero byte reads as true.
        this.dhcp = in.readByte() != 0;
        this.supportWifi = in.readByte() != 0;
        this.wifiEnable = in.readByte() != 0;
        this.wifiSsid = in.readString();
        this.wifiPassword = in.readString();
        this.rtmpEnable = in.readByte() != 0;
        this.streamId = in.readString();
        this.liveId = in.readInt();
        this.title = in.readString();
        this.status = in.readInt();
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.statueName = in.readString();
    }

    /**
     * Android uses this required Parcelable field to rebuild beans from a Parcel.
     */
    public static final Creator<ZMEyesBean> CREATOR = new Creator<ZMEyesBean>() {
        @Override
        public ZMEyesBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, so the read order is kept in one place.
            return new ZMEyesBean(source);
        }

        @Override
        public ZMEyesBean[] newArray(int size) {
            // Returns an array of nulls for the Parcel to fill.
            return new ZMEyesBean[size];
        }
    };
}
