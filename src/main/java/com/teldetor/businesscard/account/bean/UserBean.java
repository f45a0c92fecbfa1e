/*
 * Holds one user's card data as public fields with getter and setter pairs. The afinal FinalDb
 * stores it with userid as primary key; fields marked @Transient, such as time and checked, are
 * excluded from the table. It is passed between Android components as a Parcelable. writeToParcel
 * and CREATOR copy the fields declared here plus the inherited insertDatabaseTime in one fixed
 * order.
 */
package com.teldetor.businesscard.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 用户(名片)基本信息，本地缓存在 FinalDb 的 UserBean 表中，主键 userid。
 */
public class UserBean extends BaseBean implements Parcelable {

	/**
	 * Primary key in the FinalDb table, so beans with the same userid refer to the same row.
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
	public int attention;

	/** 名片认证状态 默认 0 未认证 | 1 已认证 */
	public int authState;

	/** 登录帐号(手机号) */
	public String username;

	/** 昵称 */
	public String nickname;

	/** 省份 */
	public String province;

	/** 城市 */
	public String city;

	/** 添加人：信息是否完善 | 0 未完善 1 完善 2 添加人为空或非会员 */
	public int infoComplete;

	/** 所在人脉分组 */
	public String groupId;

	/** 人脉关系 id */
	public String contactId;

	/** 姓名拼音首字母，用于通讯录分组排序 */
	public String pinyinIndex;

	/** 列表中是否选中 */
	public @Transient boolean checked;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getInfoComplete() {
		return infoComplete;
	}

	public void setInfoComplete(int infoComplete) {
		this.infoComplete = infoComplete;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getPinyinIndex() {
		return pinyinIndex;
	}

	public void setPinyinIndex(String pinyinIndex) {
		this.pinyinIndex = pinyinIndex;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * String fields may be null; writeString and readString carry null through.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match CREATOR exactly.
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
		dest.writeString(nickname);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeInt(infoComplete);
		dest.writeString(groupId);
		dest.writeString(contactId);
		dest.writeString(pinyinIndex);
		// Read back in CREATOR as a byte that is true when nonzero.
		dest.writeByte((byte) (checked ? 1 : 0));
		// Inherited from BaseBean and written last, matching the last read in CREATOR.
		dest.writeLong(insertDatabaseTime);
	}

	/**
	 * Rebuilds a bean through the no-argument constructor, reading in write order. If one list
	 * changes without the other, later fields shift: for example, readInt would read part of a
	 * string.
	 */
	public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
		@Override
		public UserBean createFromParcel(Parcel src) {
			UserBean model = new UserBean();
			model.userid = src.readString();
			model.phone = src.readString();
			model.name = src.readString();
			model.headimg = src.readString();
			model.zhiwei = src.readString();
			model.company = src.readString();
			model.time = src.readString();
			model.attention = src.readInt();
			model.authState = src.readInt();
			model.username = src.readString();
			model.nickname = src.readString();
			model.province = src.readString();
			model.city = src.readString();
			model.infoComplete = src.readInt();
			model.groupId = src.readString();
			model.contactId = src.readString();
			model.pinyinIndex = src.readString();
			model.checked = src.readByte() != 0;
			model.insertDatabaseTime = src.readLong();
			return model;
		}

		@Override
		public UserBean[] newArray(int size) {
			return new UserBean[size];
		}
	};
}
