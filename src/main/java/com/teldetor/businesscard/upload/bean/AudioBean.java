/*
 * Audio upload record that adds a length to the shared upload fields and carries it through an
 * Android Parcel.
 */
package com.teldetor.businesscard.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioBean extends UploadBean {

    public long length;

    public AudioBean() { }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields, so the Parcel constructor must read super first and
        // then this long, in the same order.
        dest.writeLong(this.length);
    }

    protected AudioBean(Parcel in) {
        super(in);
        this.length = in.readLong();
    }

    public static final Parcelable.Creator<AudioBean> CREATOR = new Parcelable.Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel source) {
            return new AudioBean(source);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
