/*
 * Parcelable value object for one VIP duration rule, holding its length, price, optional original
 * price, description, id and icon. Parser classes fill the public fields directly, while the
 * chained setters, each returning this, let callers build one fluently. Instances travel between
 * components through writeToParcel and CREATOR, which must keep the same field order.
 */
package com.teldetor.businesscard.group.vip.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeRuleBean implements Parcelable {
    //规则时间
    public int date;
    //规则价格
    public String price;

    public String depict;

    public int id;


    public  String icon;

    /**
     * Filled from the detail response's originalPrice key; ReqTimeRule never sets it, so there it
     * stays null.
     */
    public String originalPrice;

    /**
     * Leaves id at 0 and depict, icon and originalPrice null.
     */
    public TimeRuleBean(int date, String price) {
        this.date = date;
        this.price = price;
    }

    /**
     * Here id comes before date, unlike the two-argument constructor, so swapping the two ints
     * still compiles and silently stores wrong values.
     */
    public TimeRuleBean(int id,int date, String price, String originalPrice) {
        this.date = date;
        this.price = price;
        this.id = id;
        this.originalPrice = originalPrice;
    }

    public TimeRuleBean(int id,int date, String price, String depict, String originalPrice ) {
        this.id = id;
        this.date = date;
        this.price = price;
        this.depict = depict;
        this.originalPrice = originalPrice;
    }

    public TimeRuleBean(int id,int date, String price, String depict, String icon, String originalPrice ) {
        this.id = id;
        this.date = date;
        this.price = price;
        this.depict = depict;
        this.icon = icon;
        this.originalPrice = originalPrice;
    }




    /**
     * Used by the parsers, which then assign fields one by one.
     */
    public TimeRuleBean() {
    }

    /**
     * Each setter returns this so calls chain, e.g. new TimeRuleBean().setId(3).setDate(12) yields
     * id 3 and date 12.
     */
    public TimeRuleBean setDate(int date) {
        this.date = date;
        return this;
    }

    public TimeRuleBean setPrice(String price) {
        this.price = price;
        return this;
    }

    public TimeRuleBean setDepict(String depict) {
        this.depict = depict;
        return this;
    }

    public TimeRuleBean setId(int id) {
        this.id = id;
        return this;
    }

    public TimeRuleBean setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public TimeRuleBean setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: date, price, depict, id, icon, originalPrice.
     * Reordering either side shifts every later field.
     */
    private TimeRuleBean(Parcel in) {
        date = in.readInt();
        price = in.readString();
        depict = in.readString();
        id = in.readInt();
        icon = in.readString();
        originalPrice = in.readString();
    }

    /**
     * Lets Parcel rebuild instances, including inside VipBean's readArrayList of time rules.
     */
    public static final Creator<TimeRuleBean> CREATOR = new Creator<TimeRuleBean>() {
        @Override
        public TimeRuleBean createFromParcel(Parcel in) {
            return new TimeRuleBean( in );
        }

        @Override
        public TimeRuleBean[] newArray(int size) {
            return new TimeRuleBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings round-trip as null through Parcel, so unset fields stay unset after
        // reading.
        dest.writeInt(date);
        dest.writeString(price);
        dest.writeString(depict);
        dest.writeInt(id);
        dest.writeString(icon);
        dest.writeString(originalPrice);

    }
}
