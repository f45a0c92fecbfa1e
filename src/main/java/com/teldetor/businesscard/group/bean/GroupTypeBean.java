/*
 * Carries five string fields of a group type and makes them Parcelable so they can be passed
 * through Android Parcels. Only the five fields declared here are written; nothing inherited from
 * BaseBean crosses the Parcel. writeToParcel and createFromParcel must keep the same order (name,
 * pId, productLogo, salesType, inviteCode), because reordering one side shifts every value into
 * the wrong field.
 */
package com.teldetor.businesscard.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.base.bean.BaseBean;

public class GroupTypeBean extends BaseBean implements Parcelable {

    public String name;
    public String pId;
    public String productLogo;
    public String salesType;
    public String inviteCode;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(pId);
        dest.writeString(productLogo);
        dest.writeString(salesType);
        dest.writeString(inviteCode);
    }

    public static final Parcelable.Creator<GroupTypeBean> CREATOR = new Creator<GroupTypeBean>() {

        @Override
        public GroupTypeBean[] newArray(int size) {
            return new GroupTypeBean[size];
        }

        @Override
        public GroupTypeBean createFromParcel(Parcel source) {
            // A null string written by writeString reads back as null, so empty fields round-trip
            // unchanged.
            GroupTypeBean bean = new GroupTypeBean();
            bean.name = source.readString();
            bean.pId = source.readString();
            bean.productLogo = source.readString();
            bean.salesType = source.readString();
            bean.inviteCode = source.readString();
            return bean;
        }
    };
}
