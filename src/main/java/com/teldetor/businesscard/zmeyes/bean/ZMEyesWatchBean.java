/*
 * Data for one entry of the watch-page list, filled by fastjson in ZMEyesWatchListConvert through
 * the no-argument constructor and setters, and passable between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same eighteen fields in the same
 * order, and CREATOR calls that constructor when an instance is rebuilt. Only the fields declared
 * in this class travel through a parcel.
 */
package com.teldetor.businesscard.zmeyes.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.base.bean.BaseBean;

public class ZMEyesWatchBean extends BaseBean  implements Parcelable {

    private String desc;
    private String pic;
    /**
     * A long, so it is written with writeLong and read with readLong; changing its type means
     * changing both calls.
     */
    private long audienceCount;
    private String bizId;
    private String creator;
    private int id;
    private int liveAuth;
    private int liveBar;
    private int liveSort;
    private int liveSource;
    private int liveState;
    private int liveType;
    private int relay;
    private long seeTime;
    private long startTime;
    private String title;
    private String url;
    private int visitCount;

    /**
     * Android uses this to rebuild instances from a parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<ZMEyesWatchBean> CREATOR = new Creator<ZMEyesWatchBean>() {
        @Override
        public ZMEyesWatchBean createFromParcel(Parcel in) {
            return new ZMEyesWatchBean(in);
        }

        @Override
        public ZMEyesWatchBean[] newArray(int size) {
            return new ZMEyesWatchBean[size];
        }
    };

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the format: a Parcel stores no field names, so each write here must match
     * the read at the same position in the Parcel constructor, and a new field must be added at
     * the same place in both. writeString accepts null strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(pic);
        dest.writeLong(audienceCount);
        dest.writeString(bizId);
        dest.writeString(creator);
        dest.writeInt(id);
        dest.writeInt(liveAuth);
        dest.writeInt(liveBar);
        dest.writeInt(liveSort);
        dest.writeInt(liveSource);
        dest.writeInt(liveState);
        dest.writeInt(liveType);
        dest.writeInt(relay);
        dest.writeLong(seeTime);
        dest.writeLong(startTime);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(visitCount);
    }

    /**
     * Kept public with no arguments so fastjson can instantiate the bean before calling its
     * setters.
     */
    public ZMEyesWatchBean() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; any mismatch would assign
     * every later value to the wrong field.
     */
    protected ZMEyesWatchBean(Parcel in) {
        this.desc = in.readString();
        this.pic = in.readString();
        this.audienceCount = in.readLong();
        this.bizId = in.readString();
        this.creator = in.readString();
        this.id = in.readInt();
        this.liveAuth = in.readInt();
        this.liveBar = in.readInt();
        this.liveSort = in.readInt();
        this.liveSource = in.readInt();
        this.liveState = in.readInt();
        this.liveType = in.readInt();
        this.relay = in.readInt();
        this.seeTime = in.readLong();
        this.startTime = in.readLong();
        this.title = in.readString();
        this.url = in.readString();
        this.visitCount = in.readInt();
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(long audienceCount) {
        this.audienceCount = audienceCount;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLiveAuth() {
        return liveAuth;
    }

    public void setLiveAuth(int liveAuth) {
        this.liveAuth = liveAuth;
    }

    public int getLiveBar() {
        return liveBar;
    }

    public void setLiveBar(int liveBar) {
        this.liveBar = liveBar;
    }

    public int getLiveSort() {
        return liveSort;
    }

    public void setLiveSort(int liveSort) {
        this.liveSort = liveSort;
    }

    public int getLiveSource() {
        return liveSource;
    }

    public void setLiveSource(int liveSource) {
        this.liveSource = liveSource;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getRelay() {
        return relay;
    }

    public void setRelay(int relay) {
        this.relay = relay;
    }

    public long getSeeTime() {
        return seeTime;
    }

    public void setSeeTime(long seeTime) {
        this.seeTime = seeTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
