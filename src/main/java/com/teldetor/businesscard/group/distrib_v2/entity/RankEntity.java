/*
 * One rank tier of a distribution rule: an id, a grade name and two share values, firstScale and
 * secondScale, all kept as the strings the server sent. Both rule converters build one from each
 * entry of a rule's list array, and DistrbRuleEntity parcels them inside its rank list.
 */
package com.teldetor.businesscard.group.distrib_v2.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RankEntity implements Parcelable {
    private String id;
    // 一级分成
    private String firstScale;
    // 二级分成
    private String secondScale;
    // 等级名称
    private String gradeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstScale() {
        return firstScale;
    }

    public void setFirstScale(String firstScale) {
        this.firstScale = firstScale;
    }

    public String getSecondScale() {
        return secondScale;
    }

    public void setSecondScale(String secondScale) {
        this.secondScale = secondScale;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go out in the order id, firstScale, secondScale, gradeName, and the Parcel
        // constructor reads them back in that same order. Reordering either side alone shifts
        // values into the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.firstScale);
        dest.writeString(this.secondScale);
        dest.writeString(this.gradeName);
    }

    public RankEntity() {
    }

    protected RankEntity(Parcel in) {
        this.id = in.readString();
        this.firstScale = in.readString();
        this.secondScale = in.readString();
        this.gradeName = in.readString();
    }

    public static final Parcelable.Creator<RankEntity> CREATOR = new Parcelable.Creator<RankEntity>() {
        @Override
        public RankEntity createFromParcel(Parcel source) {
            return new RankEntity(source);
        }

        @Override
        public RankEntity[] newArray(int size) {
            return new RankEntity[size];
        }
    };
}
