/*
 * A grid item made of a view id and label text that can travel between Android components in a
 * Parcel. The setters return this, so calls can be chained.
 */
package com.teldetor.businesscard.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelGrid implements Parcelable {
    private int viewId;
    private String text;

    public ModelGrid() {
    }

    public int getViewId() {
        return viewId;
    }

    public ModelGrid setViewId(int viewId) {
        this.viewId = viewId;
        return this;
    }

    public String getText() {
        return text;
    }

    public ModelGrid setText(String text) {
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

    protected ModelGrid(Parcel in) {
        this.viewId = in.readInt();
        this.text = in.readString();
    }

    /**
     * Required by Parcelable. Rebuilds items from a Parcel and allocates typed arrays.
     */
    public static final Parcelable.Creator<ModelGrid> CREATOR = new Parcelable.Creator<ModelGrid>() {
        @Override
        public ModelGrid createFromParcel(Parcel source) {
            return new ModelGrid(source);
        }

        @Override
        public ModelGrid[] newArray(int size) {
            return new ModelGrid[size];
        }
    };
}
