/*
 * Data holder filled from the laudIdArr entries of a topic detail response, and Parcelable so it
 * can travel between components.
 */
package com.teldetor.businesscard.discovery.topic;

import android.os.Parcel;
import android.os.Parcelable;

public class LaudModel implements Parcelable{
	public String id;
	public String name;
	public String mobile;
	public String logo;
	public String position;
	public String province;
	public String company;
	public String bType;
	public String privacy;
	public String userId;
	public String author;
	
	public static final Creator<LaudModel> CREATOR = new Creator<LaudModel>() {

		@Override
		public LaudModel[] newArray(int size) {
			return new LaudModel[size];
		}

		@Override
		public LaudModel createFromParcel(Parcel in) {
			LaudModel money = new LaudModel();
			money.id = in.readString();
			money.name = in.readString();
			return money;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
	}
}
