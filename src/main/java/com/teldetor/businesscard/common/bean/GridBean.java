/*
 * Carries a view id and a text label, with setters that return the bean for chaining, and can be
 * passed between Android components as a Parcelable.
 */
package com.teldetor.businesscard.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GridBean implements Parcelable {

    private int viewId;
    private String text;

    public int getViewId() {
        return viewId;
    }

    public GridBean setViewId(int viewId) {
        this.viewId = viewId;
        return this;
    }

    public String getText() {
        return text;
    }

    public GridBean setText(String text) {
        this.text = text;
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: the int first, then
        // the string.
        dest.writeInt(this.viewId);
        dest.writeString(this.text);
    }

    public GridBean() {
    }

    protected GridBean(Parcel in) {
        this.viewId = in.readInt();
        this.text = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<GridBean> CREATOR = new Creator<GridBean>() {
        @Override
        public GridBean createFromParcel(Parcel source) {
            return new GridBean(source);
        }

        @Override
        public GridBean[] newArray(int size) {
            return new GridBean[size];
        }
    };
}
