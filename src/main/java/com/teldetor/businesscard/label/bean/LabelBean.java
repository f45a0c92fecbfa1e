/*
 * Holds one label node that can be passed between Android components. LabelConverter fills it
 * either as a parent, with parentId, parentName and childBeanList, or as a child, with childId,
 * childName and its parent's id. writeToParcel flattens it, and CREATOR rebuilds it through the
 * protected Parcel constructor, reading nested children with the same CREATOR.
 */
package com.teldetor.businesscard.label.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 标签信息
 */

public class LabelBean implements Parcelable {

    public String parentId;
    public String parentName;
    public String childId;
    public String childName;
    public List<LabelBean> childBeanList;
    public boolean selected;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.parentId);
        dest.writeString(this.parentName);
        dest.writeString(this.childId);
        dest.writeString(this.childName);
        // A null list is written as a marker, and createTypedArrayList turns that marker back into
        // null, not an empty list.
        dest.writeTypedList(this.childBeanList);
    }

    public LabelBean() {
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them; changing the order on only
     * one side shifts every later read.
     */
    protected LabelBean(Parcel in) {
        this.parentId = in.readString();
        this.parentName = in.readString();
        this.childId = in.readString();
        this.childName = in.readString();
        this.childBeanList = in.createTypedArrayList(LabelBean.CREATOR);
    }

    public static final Parcelable.Creator<LabelBean> CREATOR = new Parcelable.Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel source) {
            return new LabelBean(source);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };
}
