/*
 * Parcelable bundle of streaming setup: biz ID, a LiveBean, follower ID, watermark path, a JSON
 * string, three ints and a StreamingType. The protected constructor reads the fields in exactly
 * the order writeToParcel writes them, and CREATOR uses that constructor.
 */
package com.teldetor.businesscard.live_v2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live_v2.consts.StreamingType;

public class StreamingConfigBean implements Parcelable {

    /**
     * Read order must match writeToParcel: bizId, liveBean, followerId, watermarkPath, streamJson,
     * tId, docAuth, type, streamingType. A new field has to go in the same position in both
     * methods.
     */
    protected StreamingConfigBean(Parcel in) {
        bizId = in.readString();
        // LiveBean's class loader is passed so the nested Parcelable class can be resolved when
        // unparceling.
        liveBean = in.readParcelable(LiveBean.class.getClassLoader());
        followerId = in.readString();
        watermarkPath = in.readString();
        streamJson = in.readString();
        tId = in.readInt();
        docAuth = in.readInt();
        type = in.readInt();
        // The enum is sent as a Serializable, so it is cast back after reading.
        streamingType = (StreamingType) in.readSerializable();
    }

    /**
     * Leaves every field at its default, for callers that fill in fields directly.
     */
    public StreamingConfigBean() {

    }
    public int docAuth;
    public int tId;
    public String bizId;
    public LiveBean liveBean;
    public String followerId;
    public String watermarkPath;
    public StreamingType streamingType;
    public String streamJson;
    public int type;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizId);
        dest.writeParcelable(liveBean,flags);
        dest.writeString(followerId);
        dest.writeString(watermarkPath);
        dest.writeString(streamJson);
        dest.writeInt(tId);
        dest.writeInt(docAuth);
        dest.writeInt(type);
        dest.writeSerializable(streamingType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StreamingConfigBean> CREATOR = new Creator<StreamingConfigBean>() {
        @Override
        public StreamingConfigBean createFromParcel(Parcel in) {
            return new StreamingConfigBean(in);
        }

        @Override
        public StreamingConfigBean[] newArray(int size) {
            return new StreamingConfigBean[size];
        }
    };
}
