/*
 * Extends the user bean with room, queue and kick-out values so it can travel in a Parcel and be
 * copied. writeToParcel and CREATOR carry only the three RTC ints and three identity strings.
 * clone returns super.clone's copy, or null if that throws. getRtcUserInfo builds one from a plain
 * UserBean by copying profile fields, leaving the RTC values at zero.
 */
package com.teldetor.businesscard.live_v2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.account.bean.UserBean;

/**
 * Description:RTC 用户信息对象
 */
@SuppressWarnings("ALL")
public class RtcUserInfo extends UserBean implements Parcelable, Cloneable {

    public int roomId;
    public int queueId;
    /**
     * 是否可以被踢出
     */
    public int canKickout;

    /**
     * The three RTC ints are written, then the inherited userid, name and headimg, and
     * createFromParcel must read them in the same order. Other UserBean fields are not parceled,
     * so they come back with the defaults of a new instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomId);
        dest.writeInt(queueId);
        dest.writeInt(canKickout);
        dest.writeString(userid);
        dest.writeString(name);
        dest.writeString(headimg);
    }

    public static final Parcelable.Creator<RtcUserInfo> CREATOR = new Parcelable.Creator<RtcUserInfo>() {
        @Override
        public RtcUserInfo createFromParcel(Parcel source) {
            RtcUserInfo rtcUserInfo = new RtcUserInfo();
            rtcUserInfo.roomId = source.readInt();
            rtcUserInfo.queueId = source.readInt();
            rtcUserInfo.canKickout = source.readInt();
            rtcUserInfo.userid = source.readString();
            rtcUserInfo.name = source.readString();
            rtcUserInfo.headimg = source.readString();
            return rtcUserInfo;
        }

        @Override
        public RtcUserInfo[] newArray(int size) {
            return new RtcUserInfo[size];
        }
    };

    /**
     * CloneNotSupportedException is caught and printed, so in that case the method returns null
     * and callers must handle it.
     */
    @Override
    public RtcUserInfo clone() {
        RtcUserInfo clone = null;
        try {
            clone = (RtcUserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Copies fourteen fields one by one; roomId, queueId and canKickout stay 0, and any field not
     * listed keeps its default. A null userBean throws NullPointerException on the first read.
     */
    public static RtcUserInfo getRtcUserInfo(UserBean userBean) {
        RtcUserInfo rtcUserInfo = new RtcUserInfo();
        rtcUserInfo.userid = userBean.userid;
        rtcUserInfo.phone = userBean.phone;
        rtcUserInfo.name = userBean.name;
        rtcUserInfo.headimg = userBean.headimg;
        rtcUserInfo.zhiwei = userBean.zhiwei;
        rtcUserInfo.company = userBean.company;
        rtcUserInfo.province = userBean.province;
        rtcUserInfo.city = userBean.city;
        rtcUserInfo.time = userBean.time;
        rtcUserInfo.attention = userBean.attention;
        rtcUserInfo.authState = userBean.authState;
        rtcUserInfo.username = userBean.username;
        rtcUserInfo.nickname = userBean.nickname;
        rtcUserInfo.infoComplete = userBean.infoComplete;
        return rtcUserInfo;
    }
}
