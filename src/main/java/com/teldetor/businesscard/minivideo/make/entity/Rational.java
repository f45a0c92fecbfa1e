/*
 * Holds a width:height ratio as two public ints, converts to and from the SDK's NvsRational, and
 * can be written to an Android Parcel. It answers orientation questions by comparing the two
 * terms.
 */
package com.teldetor.businesscard.minivideo.make.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meicam.sdk.NvsRational;

public class Rational implements Parcelable {
    public int x, y;

    /**
     * Leaves x and y at 0, which toRatio reports as "1:1".
     */
    public Rational() {

    }

    public Rational(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.x);
        dest.writeInt(this.y);
    }

    protected Rational(Parcel in) {
        this.x = in.readInt();
        this.y = in.readInt();
    }

    public static final Creator<Rational> CREATOR = new Creator<Rational>() {
        @Override
        public Rational createFromParcel(Parcel source) {
            return new Rational(source);
        }

        @Override
        public Rational[] newArray(int size) {
            return new Rational[size];
        }
    };

    public NvsRational toNvsRational() {
        return new NvsRational(x, y);
    }

    /**
     * Does not use this object's own values; it only converts the argument, and null falls back to
     * 9:16.
     */
    public Rational parseNvsRational(NvsRational nvsRational) {
        if (nvsRational == null) nvsRational = new NvsRational(9, 16);
        return new Rational(nvsRational.num, nvsRational.den);
    }

    //比较宽高（宽 < 高）
    public boolean isPortrait() {
        return x < y;
    }

    /**
     * Checks the given NvsRational, not this object, so null counts as portrait through the 9:16
     * fallback.
     */
    public boolean isPortrait(NvsRational nvsRational) {
        return parseNvsRational(nvsRational).isPortrait();
    }

    /**
     * Only compares the terms, so any landscape ratio such as 4:3 yields "16:9", and equal terms,
     * including 0:0, yield "1:1".
     */
    public String toRatio() {
        if (x > y) return "16:9";
        else if (x < y) return "9:16";
        else return "1:1";
    }
}
