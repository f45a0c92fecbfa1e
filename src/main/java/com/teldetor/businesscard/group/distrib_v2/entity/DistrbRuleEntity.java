/*
 * Holds one distribution rule as a name, picture URL, on/off state, integer type and its list of
 * RankEntity tiers, and is Parcelable so it can travel inside an Android Parcel. DistribConverter
 * and DistribRuleConverter fill it through the setters. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, or every later value is read into the wrong
 * field.
 */
package com.teldetor.businesscard.group.distrib_v2.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DistrbRuleEntity implements Parcelable {
    private String name;
    private String picUrl;
    private boolean state;
    private int type;
    /**
     * Both converters always set a list here, empty when the rule has no ranks, and the Parcel
     * constructor always creates one. Only an object made with the no-arg constructor and never
     * given a list holds null.
     */
    private List<RankEntity> mRankEntities;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RankEntity> getRankEntities() {
        return mRankEntities;
    }

    public void setRankEntities(List<RankEntity> rankEntities) {
        mRankEntities = rankEntities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.picUrl);
        // The boolean goes out as byte 1 or 0, and the constructor reads it back as true for any
        // non-zero byte.
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeList(this.mRankEntities);
    }

    public DistrbRuleEntity() {
    }

    protected DistrbRuleEntity(Parcel in) {
        this.name = in.readString();
        this.picUrl = in.readString();
        this.state = in.readByte() != 0;
        this.type = in.readInt();
        // readList adds into an existing list, so a fresh ArrayList must exist first. The
        // RankEntity class loader lets the Parcel find RankEntity.CREATOR for each element.
        this.mRankEntities = new ArrayList<RankEntity>();
        in.readList(this.mRankEntities, RankEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<DistrbRuleEntity> CREATOR = new Parcelable.Creator<DistrbRuleEntity>() {
        @Override
        public DistrbRuleEntity createFromParcel(Parcel source) {
            return new DistrbRuleEntity(source);
        }

        @Override
        public DistrbRuleEntity[] newArray(int size) {
            return new DistrbRuleEntity[size];
        }
    };
}
