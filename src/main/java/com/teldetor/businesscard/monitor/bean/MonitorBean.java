/*
 * Holds one monitoring channel's description (device and channel identifiers, cover and live URLs,
 * a related-IPC flag and several int codes) and passes it between Android components as a
 * Parcelable. writeToParcel writes the thirteen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Any field that is
 * added or moved must change in both places together, or every later field is read from the wrong
 * slot.
 */
package com.teldetor.businesscard.monitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     desc   : 监控bean
 * </pre>
 */
public class MonitorBean implements Parcelable {

    public String deviceName;// 设备名称
    public String deviceSerial;// 设备序列号
    public String channelNo;// 设备通道号
    public String channelName;// 通道名称
    /**
     * MonitorPresenterImpl's capture step overwrites this with the fetched snapshot URL on the
     * same object.
     */
    public String picUrl;// 封面图片url
    public String playUrl;// 直播标清视频URL
    public String playUrlHd;// 直播高清视频URL
    public boolean relatedIpc;// 是否关联IPC
    public String ipcSerial;// 关联ipc的序列号
    public int videoLevel;// 视频质量
    public int isShared;// 是否设备分享
    public int status;// 设备在线状态
    public int isEncrypt;// 是否加密

    public MonitorBean() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceSerial);
        dest.writeString(this.channelNo);
        dest.writeString(this.channelName);
        dest.writeString(this.picUrl);
        dest.writeString(this.playUrl);
        dest.writeString(this.playUrlHd);
        // Parcel has no boolean write here, so the flag travels as one byte, 1 or 0; the reader
        // treats any nonzero byte as true.
        dest.writeByte(this.relatedIpc ? (byte) 1 : (byte) 0);
        dest.writeString(this.ipcSerial);
        dest.writeInt(this.videoLevel);
        dest.writeInt(this.isShared);
        dest.writeInt(this.status);
        dest.writeInt(this.isEncrypt);
    }

    /**
     * Reads must mirror writeToParcel exactly, including the byte for relatedIpc between playUrlHd
     * and ipcSerial.
     */
    protected MonitorBean(Parcel in) {
        this.deviceName = in.readString();
        this.deviceSerial = in.readString();
        this.channelNo = in.readString();
        this.channelName = in.readString();
        this.picUrl = in.readString();
        this.playUrl = in.readString();
        this.playUrlHd = in.readString();
        this.relatedIpc = in.readByte() != 0;
        this.ipcSerial = in.readString();
        this.videoLevel = in.readInt();
        this.isShared = in.readInt();
        this.status = in.readInt();
        this.isEncrypt = in.readInt();
    }

    /**
     * The framework uses this to rebuild beans; newArray only allocates an array of null slots.
     */
    public static final Creator<MonitorBean> CREATOR = new Creator<MonitorBean>() {
        @Override
        public MonitorBean createFromParcel(Parcel source) {
            return new MonitorBean(source);
        }

        @Override
        public MonitorBean[] newArray(int size) {
            return new MonitorBean[size];
        }
    };
}
