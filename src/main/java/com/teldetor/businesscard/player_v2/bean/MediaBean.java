/*
 * Holds the data a player page needs: a LiveBean, plus the viewer's role, visit counters and
 * permission values taken from a group profile. It is passed between components as a Parcelable.
 * getMediaBean also writes the share URL, business name and logo into the LiveBean it is given, so
 * the caller's object is changed in place. The static helpers read live state and type codes, and
 * treat the states as bit flags. writeToParcel and the Parcel constructor must handle the fields
 * in exactly the same order.
 */
package com.teldetor.businesscard.player_v2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.consts.LiveConsts;

/** 播放页数据 */
public class MediaBean implements Parcelable{
    /**
     * Same instance the caller passed to getMediaBean, so changes here are visible through the
     * caller's reference.
     */
    public LiveBean liveBean;
    /** 当前身份 */
    public int userType;
    public int visitCountState;
    public int visitCount;
    /** 是否可看 */
    public boolean canWatch;
    public int docAuth;
    public int rtcAuth;
    public int liveAccountState;
    /** 留言管理入口 */
    public String leaveMessageManagerUrl;


    /**
     * bean, bean.basic and bean.auth must all be non-null, and so must liveBean, because its
     * fields are assigned below.
     */
    public static MediaBean getMediaBean(LiveBean liveBean, GroupProfileBean bean) {
        MediaBean mediaBean = new MediaBean();
        mediaBean.liveBean = liveBean;
        mediaBean.userType = bean.basic.role;
        mediaBean.visitCountState = bean.visitCountState;
        mediaBean.visitCount = bean.visitCount;
        // Changes the caller's LiveBean, not a private copy.
        mediaBean.liveBean.shareUrl = bean.getShareUrl();
        mediaBean.liveBean.bizName = bean.basic.getName();
        mediaBean.docAuth = bean.auth.docAuth;
        mediaBean.rtcAuth = bean.auth.rtcAuth;
        mediaBean.liveBean.bizPic = bean.basic.getLogo();
        mediaBean.liveAccountState = bean.auth.liveAccountState;
        mediaBean.leaveMessageManagerUrl = bean.auth.leaveMessageManagerUrl;
        return mediaBean;
    }

    /** 是否可转发（状态 1 或 5） */
    public static boolean canRelayOut(int liveState) {
        return liveState == 1  || liveState == 5;
    }

    public static boolean isVideo(int liveType) {
        return liveType == LiveConsts.VIDEO;
    }

    public static boolean isAudio(int liveType) {
        return liveType == LiveConsts.AUDIO;

    }

    /** 状态位 1 表示播放中 */
    public static boolean isPlaying(int liveState) {
        // Example: state 5 (binary 101) is both playing and replay; state 4 is replay only. Zero
        // or negative states always give false.
        return liveState > 0 && (liveState & 1) == 1;
    }

    /** 状态位 4 表示回放 */
    public static boolean isReplay(int liveState) {
        return liveState > 0 && (liveState & 4) == 4;
    }

    // ==========  Parcelable  ==========

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in MediaBean(Parcel), or every
        // later field is read misaligned.
        dest.writeParcelable(this.liveBean, flags);
        dest.writeInt(this.userType);
        dest.writeInt(this.visitCountState);
        dest.writeInt(this.visitCount);
        // A boolean is written as int 1 or 0 and restored by comparing with 1.
        dest.writeInt(this.canWatch ? 1 : 0);
        dest.writeInt(this.docAuth);
        dest.writeInt(this.rtcAuth);
        dest.writeInt(this.liveAccountState);
        dest.writeString(this.leaveMessageManagerUrl);
    }

    public MediaBean() {
    }

    protected MediaBean(Parcel in) {
        // LiveBean's class loader is passed so the nested Parcelable can be recreated.
        this.liveBean = in.readParcelable(LiveBean.class.getClassLoader());
        this.userType = in.readInt();
        this.visitCountState = in.readInt();
        this.visitCount = in.readInt();
        this.canWatch = in.readInt() == 1;
        this.docAuth = in.readInt();
        this.rtcAuth = in.readInt();
        this.liveAccountState = in.readInt();
        this.leaveMessageManagerUrl = in.readString();
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel source) {
            return new MediaBean(source);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };
}
