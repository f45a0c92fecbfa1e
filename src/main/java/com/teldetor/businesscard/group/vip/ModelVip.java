/*
 * Describes a VIP product offered in a circle and can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same values in the same
 * order. The framework rebuilds instances through CREATOR, which calls that constructor.
 */
package com.teldetor.businesscard.group.vip;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * vip模型封装类
 */
public class ModelVip implements Parcelable
{
    public String name;
    public String description;

    public int    count;


    public List<ModelTimeRule> timeRules;

    public  String productUrl;
    public  String productId;

    public String price;

    public boolean isSelected;
    public String circleId;
    /**
     * Stores the given list itself, so later changes to that list show through timeRules.
     */
    public ModelVip(String name, String description, int count, String circleId,
		    List<ModelTimeRule> times) {
        this.name = name;
        this.description = description;
        this.count = count;
        this.circleId = circleId;
        this.timeRules = times;
    }

    public ModelVip()
    {
    }

    protected ModelVip(Parcel in) {
        name = in.readString();
        description = in.readString();
        count = in.readInt();
        circleId = in.readString();
        productUrl = in.readString();
        productId = in.readString();
        price = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, matching writeToParcel.
        isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(count);
        dest.writeString(circleId);
        dest.writeString(productUrl);
        dest.writeString(productId);
        dest.writeString(price);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<ModelVip> CREATOR = new Creator<ModelVip>() {
        @Override
        public ModelVip createFromParcel(Parcel in) {
            return new ModelVip(in);
        }

        @Override
        public ModelVip[] newArray(int size) {
            return new ModelVip[size];
        }
    };
}
