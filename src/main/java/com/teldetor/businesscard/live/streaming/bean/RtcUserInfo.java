/*
 * Extends the UserBean profile with roomId, queueId and canKickout, and makes it a Parcelable so
 * it can be put into a Bundle. Only the three ints and userid, name and headimg survive
 * parcelling, so any other profile data set on an instance is lost after a round trip.
 * getRtcUserInfo builds an instance from a plain UserBean, and clone gives a field-by-field
 * shallow copy.
 */
package com.teldetor.businesscard.live.streaming.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.account.bean.UserBean;

public class RtcUserInfo extends UserBean implements Parcelable, Cloneable {

    public int roomId;
    public int queueId;
    public int canKickout;

    /**
     * roomId, queueId and canKickout are written, followed by the inherited userid, name and
     * headimg. The write order must match createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(roomId);
        parcel.writeInt(queueId);
        parcel.writeInt(canKickout);
        parcel.writeString(userid);
        parcel.writeString(name);
        parcel.writeString(headimg);
    }

    public static final Parcelable.Creator<RtcUserInfo> CREATOR =
            new Creator<RtcUserInfo>() {

                @Override
                public RtcUserInfo createFromParcel(Parcel parcel) {
                    // Reads in the same order as writeToParcel, so UserBean fields other than
                    // userid, name and headimg come back at their defaults.
                    RtcUserInfo rtcUserInfo = new RtcUserInfo();
                    rtcUserInfo.roomId = parcel.readInt();
                    rtcUserInfo.queueId = parcel.readInt();
                    rtcUserInfo.canKickout = parcel.readInt();
                    rtcUserInfo.userid = parcel.readString();
                    rtcUserInfo.name = parcel.readString();
                    rtcUserInfo.headimg = parcel.readString();
                    return rtcUserInfo;
                }

                @Override
                public RtcUserInfo[] newArray(int i) {
                    return new RtcUserInfo[i];
                }
            };

    /**
     * Returns null, rather than throwing, if super.clone raises CloneNotSupportedException.
     * Callers that may reach that path must check for null.
     */
    @Override
    public RtcUserInfo clone() {
        RtcUserInfo rtcUserInfo = null;
        try {
            rtcUserInfo = (RtcUserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return rtcUserInfo;
    }

    /**
     * Copies fourteen profile fields one by one, so queueId and canKickout keep their default of
     * 0. Any UserBean field not named here is not carried over. A null userBean throws
     * NullPointerException on the first read.
     */
    public static RtcUserInfo getRtcUserInfo(UserBean userBean, int roomId) {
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
