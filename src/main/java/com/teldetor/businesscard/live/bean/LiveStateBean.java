/*
 * Parcelable holder of a live session's id, state and video size, so it can be passed in Intents
 * or Bundles between Android components.
 */
package com.teldetor.businesscard.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveStateBean implements Parcelable {

    private int liveId;
    private int state;
    private String videoSize;

    public LiveStateBean() {
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (int, int, then String); reordering
     * either side corrupts the values read back.
     */
    protected LiveStateBean(Parcel in) {
        this.liveId = in.readInt();
        this.state = in.readInt();
        this.videoSize = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.liveId);
        dest.writeInt(this.state);
        dest.writeString(this.videoSize);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<LiveStateBean> CREATOR = new Creator<LiveStateBean>() {
        @Override
        public LiveStateBean createFromParcel(Parcel source) {
            return new LiveStateBean(source);
        }

        @Override
        public LiveStateBean[] newArray(int size) {
            return new LiveStateBean[size];
        }
    };
}
