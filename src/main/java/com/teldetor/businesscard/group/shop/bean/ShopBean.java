/*
 * Holds one product's fields and carries them across Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must touch the fields in the same order and with the
 * same types, because a Parcel stores values without names. Adding a field means adding it at the
 * same position in both.
 */
package com.teldetor.businesscard.group.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopBean implements Parcelable {
	public String id;
	public String name;
	public String pic;
	public String price;
	public String descript;
	public String isViewDetail;
	public String detailUrl;
	public int action;
	public int type;
	public long startTime;
	public long endTime;
	public int saleCount;
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(pic);
		parcel.writeString(price);
		parcel.writeString(descript);
		parcel.writeString(isViewDetail);
		parcel.writeString(detailUrl);
		parcel.writeInt(action);
		parcel.writeInt(type);
		parcel.writeLong(startTime);
		parcel.writeLong(endTime);
		parcel.writeInt(saleCount);
	}

	@Override
	public int describeContents() {
		// Zero declares that no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Android looks up this static field by the name CREATOR when unparceling, so it must stay
	 * public, static and final.
	 */
	public static final Creator<ShopBean> CREATOR = new Creator<ShopBean>() {
		@Override
		public ShopBean createFromParcel(Parcel parcel) {
			ShopBean shopBean = new ShopBean();
			shopBean.id = parcel.readString();
			shopBean.name = parcel.readString();
			shopBean.pic = parcel.readString();
			shopBean.price = parcel.readString();
			shopBean.descript = parcel.readString();
			shopBean.isViewDetail = parcel.readString();
			shopBean.detailUrl = parcel.readString();
			shopBean.action = parcel.readInt();
			shopBean.type = parcel.readInt();
			shopBean.startTime = parcel.readLong();
			shopBean.endTime = parcel.readLong();
			shopBean.saleCount = parcel.readInt();
			return shopBean;
		}

		@Override
		public ShopBean[] newArray(int size) {
			return new ShopBean[size];
		}
	};
}
