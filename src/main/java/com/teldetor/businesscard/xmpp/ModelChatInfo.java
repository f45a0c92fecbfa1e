/*
 * Holds a chat partner's card profile and passes it between Android components as a Parcelable,
 * with afinal annotations marking how it maps to a local SQLite table. The parcel format is a
 * fixed field order. writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same sequence, and any field added to one must be added to the other at the same position.
 */
package com.teldetor.businesscard.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class ModelChatInfo implements Parcelable{
	
	/**
	 * Primary key for the afinal table, so two records with the same userid map to the same row.
	 */
	@Id
	public String userid;
	public String phone;
	public String name;
	public String headimg;
	public String zhiwei;
	public String company;
	/** 最后聊天时间 */
	public @Transient String time;
	/** 对方是否已关注 0 未关注/新朋友 1已关注 */
	public @Transient int attention;
	/** 名片认证状态 默认 0 未认证 | 1 已认证 */
	public int authState;
	public String username;
	/** 昵称 */
	public @Transient String nickname;
	/** 省份 */
	public @Transient String province;
	/** 城市 */
	public @Transient String city;
	/** 添加人：信息是否完善 | 0 未完善 1 完善 2 添加人为空或非会员 */
	public int infoComplete;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getZhiwei() {
		return zhiwei;
	}

	public void setZhiwei(String zhiwei) {
		this.zhiwei = zhiwei;
	}
	
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}
	
	public int getAuthState() {
		return authState;
	}

	public void setAuthState(int authState) {
		this.authState = authState;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getInfoComplete() {
		return infoComplete;
	}

	public void setInfoComplete(int infoComplete) {
		this.infoComplete = infoComplete;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 11 fields in a fixed order. time is included even though it is transient for the
	 * database. nickname, province and city are not written, so after a parcel round trip they are
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(phone);
		dest.writeString(name);
		dest.writeString(headimg);
		dest.writeString(zhiwei);
		dest.writeString(company);
		dest.writeString(time);
		dest.writeInt(attention);
		dest.writeInt(authState);
		dest.writeString(username);
		dest.writeInt(infoComplete);
	}
	/**
	 * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them. A
	 * mismatch would shift every later value, for example reading a String where an int was
	 * written.
	 */
	public static final Creator<ModelChatInfo> CREATOR=new Creator<ModelChatInfo>() {

		@Override
		public ModelChatInfo createFromParcel(Parcel src) {
			ModelChatInfo model = new ModelChatInfo();
			model.userid 	= src.readString();
			model.phone 	= src.readString();
			model.name		= src.readString();
			model.headimg 	= src.readString();
			model.zhiwei 	= src.readString();
			model.company   = src.readString();
			model.time   	= src.readString();
			model.attention = src.readInt();
			model.authState = src.readInt();
			model.username  = src.readString();
			model.infoComplete = src.readInt();
			return model;
		}

		@Override
		public ModelChatInfo[] newArray(int size) {
			return new ModelChatInfo[size];
		}
	};
}
