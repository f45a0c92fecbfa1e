/*
 * A membership record stored through FinalDb with a local @Id and passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle fields in the same order: the
 * ten ints, the ten strings, the two vip longs, then the nullable addTime behind a presence byte.
 * A new field has to be added to both at the same place, or every later field is read wrongly.
 */
package com.teldetor.businesscard.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A user's membership in a circle with that member's rights; rows are looked up by circleId and
 * userId. Flags are 1 when the right is given.
 */
public class UserCircleRelBean extends BaseBean implements Parcelable {
    /**
     * Local database key, separate from circleId and userId.
     */
    @Id
    public int id;
    public String circleId;
    public String userId;
    /** 0=创建者，1=管理员，2=普通成员 */
    public int userType;
    /** 0=正常，2=禁言 */
    public int state;
    /** 3=已认证 */
    public int authState;
    public String image;
    public String name;
    public String mobile;
    public String position;
    public String enterprise;
    public int liveAuth;
    public int audioLiveAuth;
    public int docVideoAuth;
    public int miniVideoAuth;
    public int vip;
    /** 钱包认证 (billAuth) */
    public int walletAuth;
    /**
     * A boxed Long, so it can be null, which the parcel code encodes separately.
     */
    public Long addTime;

    // 会员 (vip list)
    public String vipId;
    public long vipCreateTime;
    public long vipExpireTime;
    public String description;
    public String url;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAuthState() {
        return authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public int getLiveAuth() {
        return liveAuth;
    }

    public int getAudioLiveAuth() {
        return audioLiveAuth;
    }

    public int getDocVideoAuth() {
        return docVideoAuth;
    }

    public int getMiniVideoAuth() {
        return miniVideoAuth;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getBillAuth() {
        return walletAuth;
    }

    public void setBillAuth(int billAuth) {
        this.walletAuth = billAuth;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    /**
     * Empty constructor alongside the Parcel one, for code that fills the bean field by field.
     */
    public UserCircleRelBean() {
    }

    protected UserCircleRelBean(Parcel in) {
        id = in.readInt();
        userType = in.readInt();
        state = in.readInt();
        authState = in.readInt();
        liveAuth = in.readInt();
        audioLiveAuth = in.readInt();
        docVideoAuth = in.readInt();
        miniVideoAuth = in.readInt();
        vip = in.readInt();
        walletAuth = in.readInt();
        circleId = in.readString();
        userId = in.readString();
        image = in.readString();
        name = in.readString();
        mobile = in.readString();
        position = in.readString();
        enterprise = in.readString();
        vipId = in.readString();
        description = in.readString();
        url = in.readString();
        vipCreateTime = in.readLong();
        vipExpireTime = in.readLong();
        // A 0 byte means null and no long follows; any other byte is followed by the value. A null
        // addTime writes only byte 0, while 1500 writes byte 1 and then 1500.
        addTime = in.readByte() == 0 ? null : in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userType);
        dest.writeInt(state);
        dest.writeInt(authState);
        dest.writeInt(liveAuth);
        dest.writeInt(audioLiveAuth);
        dest.writeInt(docVideoAuth);
        dest.writeInt(miniVideoAuth);
        dest.writeInt(vip);
        dest.writeInt(walletAuth);
        dest.writeString(circleId);
        dest.writeString(userId);
        dest.writeString(image);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(position);
        dest.writeString(enterprise);
        dest.writeString(vipId);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeLong(vipCreateTime);
        dest.writeLong(vipExpireTime);
        // Must mirror the constructor's read: a marker byte, then the long only when present.
        if (addTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(addTime);
        }
    }

    /**
     * Parcelable readers such as getParcelableExtra rebuild the bean through this CREATOR.
     */
    public static final Creator<UserCircleRelBean> CREATOR = new Creator<UserCircleRelBean>() {
        @Override
        public UserCircleRelBean createFromParcel(Parcel in) {
            return new UserCircleRelBean(in);
        }

        @Override
        public UserCircleRelBean[] newArray(int size) {
            // Returns an array of the requested size with all entries null.
            return new UserCircleRelBean[size];
        }
    };
}
