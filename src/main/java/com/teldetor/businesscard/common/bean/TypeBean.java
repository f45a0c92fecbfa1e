/*
 * Holds one type entry that points to a parent through parentId and can carry child entries in
 * datas. It is mapped to a database table through afinal annotations and can travel between
 * components as a Parcelable or as a Serializable. Fields tagged @Transient, such as order, rank,
 * contentCount, datas and isCheck, stay out of the table but are still written to the Parcel. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, or values
 * land in the wrong fields.
 */
package com.teldetor.businesscard.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class TypeBean implements Parcelable, Serializable {
    @Transient
    public static final int LIVE = 0x01;

    @Id
    public long id;
    public long parentId;
    public long typeId;
    public String name;

    @Transient
    public int order;
    @Transient
    public int rank;

    public int sort;

    public int type;

    @Transient
    public int contentCount;

    public int bizType;

    @Transient
    public List<TypeBean> datas;

    @Transient
    public boolean isCheck = false;

    public int localSort;

    public int topRank;

    public String image;

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getLocalSort() {
        return localSort;
    }

    public void setLocalSort(int localSort) {
        this.localSort = localSort;
    }

    public int getTopRank() {
        return topRank;
    }

    public void setTopRank(int topRank) {
        this.topRank = topRank;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, typeId, parentId, name, then the ints. typeId comes before parentId,
        // unlike the field declarations, and any new field must be appended in the same place in
        // both methods.
        dest.writeLong(this.id);
        dest.writeLong(this.typeId);
        dest.writeLong(this.parentId);
        dest.writeString(this.name);
        dest.writeInt(this.order);
        dest.writeInt(this.rank);
        dest.writeInt(this.sort);
        dest.writeInt(this.type);
        dest.writeInt(this.contentCount);
        dest.writeInt(this.bizType);
        // A null list is written as a marker, so the reader gets back null rather than an empty
        // list.
        dest.writeTypedList(this.datas);
        // isCheck travels as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(localSort);
        dest.writeInt(topRank);
        dest.writeString(this.image);
    }

    /**
     * Leaves all fields at their defaults: zero, null, and false for isCheck.
     */
    public TypeBean() {
    }

    public TypeBean(Parcel in) {
        this.id = in.readLong();
        this.typeId = in.readLong();
        this.parentId = in.readLong();
        this.name = in.readString();
        this.order = in.readInt();
        this.rank = in.readInt();
        this.sort = in.readInt();
        this.type = in.readInt();
        this.contentCount = in.readInt();
        this.bizType = in.readInt();
        this.datas = in.createTypedArrayList(TypeBean.CREATOR);
        this.isCheck = in.readByte() != 0;
        this.localSort = in.readInt();
        this.topRank = in.readInt();
        this.image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TypeBean> CREATOR = new Parcelable.Creator<TypeBean>() {
        @Override
        public TypeBean createFromParcel(Parcel source) {
            return new TypeBean(source);
        }

        @Override
        public TypeBean[] newArray(int size) {
            return new TypeBean[size];
        }
    };
}
