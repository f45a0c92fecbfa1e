/*
 * Carries a template page's divider height and color between components as a Parcelable. A Style
 * built with the no-argument constructor has both values at 0. The parcel constructor reads back
 * exactly the two ints that writeToParcel writes.
 */
package com.teldetor.businesscard.templates.ui.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Look of a template page: the divider drawn between modules. A height of 0 draws no divider.
 */
public class Style implements Parcelable {

    // 分割线高度（像素）
    public int dividerHeight;
    // 分割线颜色
    public int dividerColor;

    public Style() {
    }

    /**
     * The read order must match writeToParcel, height first and then color, or the two values
     * swap.
     */
    protected Style(Parcel in) {
        this.dividerHeight = in.readInt();
        this.dividerColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dividerHeight);
        dest.writeInt(this.dividerColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Style> CREATOR = new Creator<Style>() {
        @Override
        public Style createFromParcel(Parcel source) {
            return new Style(source);
        }

        @Override
        public Style[] newArray(int size) {
            return new Style[size];
        }
    };
}
