/*
 * Record of one watched live session that can be stored through the afinal SQLite layer and passed
 * between components as a Parcelable. The @Id annotation makes liveId the table key, so there is
 * at most one stored record per live id. The Parcel constructor and writeToParcel move all seven
 * fields in one fixed order.
 */
package com.teldetor.businesscard.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;

public class PlayerRecordBean implements Parcelable {

    public long watchTimeMill;          //观看记录时间
    public String circleId;             //频道id
    @Id
    public String liveId;               //直播id
    public String title;                //直播标题
    public String mediaCover;           //直播封面
    public String groupTitle;           //频道title
    public String videoSize;            //视频尺寸

    public long getWatchTimeMill() {
        return watchTimeMill;
    }

    public void setWatchTimeMill(long watchTimeMill) {
        this.watchTimeMill = watchTimeMill;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMediaCover() {
        return mediaCover;
    }

    public void setMediaCover(String mediaCover) {
        this.mediaCover = mediaCover;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * No-argument constructor that leaves every field at its default: 0 for the time and null for
     * the Strings.
     */
    public PlayerRecordBean() {
    }

    /**
     * Reads a long and then six Strings in exactly the order writeToParcel writes them; a new
     * field must be added at the same position on both sides.
     */
    protected PlayerRecordBean(Parcel in) {
        this.watchTimeMill = in.readLong();
        this.circleId = in.readString();
        this.liveId = in.readString();
        this.title = in.readString();
        this.mediaCover = in.readString();
        this.groupTitle = in.readString();
        this.videoSize = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.watchTimeMill);
        dest.writeString(this.circleId);
        dest.writeString(this.liveId);
        dest.writeString(this.title);
        dest.writeString(this.mediaCover);
        dest.writeString(this.groupTitle);
        dest.writeString(this.videoSize);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Required static field through which Android rebuilds instances from a Parcel and allocates
     * typed arrays of them.
     */
    public static final Creator<PlayerRecordBean> CREATOR = new Creator<PlayerRecordBean>() {
        @Override
        public PlayerRecordBean createFromParcel(Parcel source) {
            return new PlayerRecordBean(source);
        }

        @Override
        public PlayerRecordBean[] newArray(int size) {
            return new PlayerRecordBean[size];
        }
    };
}
