/*
 * Holds one shop product's fields and moves them through an Android Parcel, so a product can be
 * passed inside an Intent or Bundle. writeToParcel writes the seven strings and then action, and
 * the creator reads them back in that same order.
 */
package com.teldetor.businesscard.shop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>文件描述：购物车实体类<p>
 */

public class ModelShopping implements Parcelable {
    public String id;
    public String name;
    public String pic;
    public String price;
    public String descript;
    /**
     * Written last in the parcel, after all the string fields.
     */
    public int action;
    public String isViewDetail;//  0 查看详情  1 不查看详情
    public String detailUrl;//  查看详情的链接地址

    /**
     * Rebuilds an instance field by field. A Parcel stores no field names, so the reads must
     * follow writeToParcel's order exactly, or values land in the wrong fields.
     */
    public static final Parcelable.Creator<ModelShopping> CREATOR = new Parcelable.Creator<ModelShopping>() {

        @Override
        public ModelShopping createFromParcel(Parcel source) {
            ModelShopping mo = new ModelShopping();
            mo.id = source.readString();
            mo.name = source.readString();
            mo.pic = source.readString();
            mo.price = source.readString();
            mo.descript = source.readString();
            mo.isViewDetail = source.readString();
            mo.detailUrl = source.readString();
            // Read last because writeToParcel writes it after detailUrl.
            mo.action = source.readInt();
            return mo;

        }

        @Override
        public ModelShopping[] newArray(int size) {
            return new ModelShopping[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pic);
        dest.writeString(price);
        dest.writeString(descript);
        dest.writeString(isViewDetail);
        dest.writeString(detailUrl);
        dest.writeInt(action);
    }

}
