/*
 * Holds one contact record for the afinal mapping, keyed by pid, with some fields marked
 * transient. getPhoneNumCheck builds a masked phone number from phoneNum, isShowPhone and isPhone.
 * compareTo orders contacts by the char array py, which the caller must fill, since nothing in
 * this class sets it.
 */
package com.teldetor.businesscard.contacts.bean;

import com.teldetor.base.util.StringUtil;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class ContactsWebBean implements Comparable<ContactsWebBean> {
	
	/**
	 * This defaults to -1 until a value is assigned.
	 */
	@Id
	public int pid = -1;
	public String phoneNum2;
	public String phoneNum3;
	public String id;
	public String name;
	public String imgUrl;
	public String namePY;
	public String zhiWu;
	public String city;
	public String gongsi;
	public String fenzu;
	public String isPhone = "0";// 不公开手机号(0：公开；1：不公开)
	private String phoneNum;
	public String isAttention;
	public String groupId;
	public int authState;
	public int videoLiveAuth;
	public int audioLiveAuth;
	public int walletAuth;
	public String status = "0";// 个人名片邀请状态（0 未邀请、1已邀请、2已同意）

	@Transient
	public String userType;
	public boolean isType;
	@Transient
	public boolean isSelect = false;
	/**
	 * compareTo reads only this array, so contacts whose py is never filled all compare equal to
	 * each other.
	 */
	@Transient
	public char py[];
	@Transient
	public String checkState;
	/**
	 * This defaults to true, so phone numbers are shown unmasked unless it is set to false.
	 */
	public boolean isShowPhone = true;
	public String rmId;// 融密id

	public boolean isShowPhone() {
		return isShowPhone;
	}
	
	public void setShowPhone(boolean isShowPhone) {
		this.isShowPhone = isShowPhone;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getPhoneNum2() {
		return phoneNum2;
	}
	
	public void setPhoneNum2(String phoneNum2) {
		this.phoneNum2 = phoneNum2;
	}
	
	public String getPhoneNum3() {
		return phoneNum3;
	}
	
	public void setPhoneNum3(String phoneNum3) {
		this.phoneNum3 = phoneNum3;
	}
	
	public String getIsPhone() {
		return isPhone;
	}
	
	public void setIsPhone(String isPhone) {
		this.isPhone = isPhone;
	}
	
	public int getPid() {
		return pid;
	}
	
	public void setPid(int pid) {
		this.pid = pid;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public String getNamePY() {
		return namePY;
	}
	
	public void setNamePY(String namePY) {
		this.namePY = namePY;
	}
	
	public String getZhiWu() {
		return zhiWu;
	}
	
	public void setZhiWu(String zhiWu) {
		this.zhiWu = zhiWu;
	}
	
	public String getCity() {
		return city;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public String getGongsi() {
		return gongsi;
	}
	
	public void setGongsi(String gongsi) {
		this.gongsi = gongsi;
	}
	
	public String getFenzu() {
		return fenzu;
	}
	
	public void setFenzu(String fenzu) {
		this.fenzu = fenzu;
	}
	
	//手机号是否显示
	public String getPhoneNumCheck() {
		// Masking applies only when isShowPhone is false, isPhone is null or "0", and the number
		// is not blank. In every other case the raw phoneNum is returned, including null.
		if (!isShowPhone && (isPhone == null || isPhone.equals("0")) && StringUtil.isNotBlank(phoneNum)) {//所有手机号码都隐藏
			// Every masked result keeps three digits plus exactly eight stars, whatever the real
			// length. For example, "13812345678" and "12345" both give their first three digits
			// followed by "********".
			if (phoneNum.length() >= 11) {// 电话号码不少于11位保留前三位隐藏后8位
				return phoneNum.substring(0, 3) + "********";
			} else {
				// Numbers shorter than three chars cannot be cut to three, so they become "***".
				// For example, "12" gives "***".
				if (phoneNum.length() < 3) {//电话号码小于三位全部隐藏
					return "***";
				}
				return phoneNum.substring(0, 3) + "********";// 电话号码小于11位保留前三位隐藏后8位
			}
		}
		return phoneNum;
	}
	
	public String getPhoneNum() {
		return phoneNum;
	}
	
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	
	public String getIsAttention() {
		return isAttention;
	}
	
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	
	public String getGroupId() {
		return groupId;
	}
	
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public boolean isType() {
		return isType;
	}
	
	public void setType(boolean isType) {
		this.isType = isType;
	}
	
	public boolean isSelect() {
		return isSelect;
	}
	
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	@Override
	public int compareTo(ContactsWebBean another) {
		try {
			// A null or empty py sorts before any non-empty one. Two empty arrays compare equal.
			if (py == null || py.length <= 0) {// 前者异常 返回-1
				return (another.py == null || another.py.length <= 0) ? 0 : -1;
			} else {
				if (another.py == null || another.py.length <= 0) {// 前者正常 后者异常
					return 1;
				} else {
					// Only uppercase A to Z count as letters here. Two arrays that both start with
					// a lowercase letter, digit or other char compare equal, with no further
					// tie-break.
					if (((py[0] < 'A' || py[0] > 'Z') && (another.py[0] < 'A' || another.py[0] > 'Z'))) {// 前后者都不是字母
						return 0;
					} else {// 前后者至少有一个字母
						if (py[0] >= 'A' && py[0] <= 'Z') {// 前者字母
							if (another.py[0] >= 'A' && another.py[0] <= 'Z') {// 后者也是字母
								// The arrays are compared char by char. For example, "ZHANG"
								// against "ZHAO" differs at index 3, where N is less than O, so
								// the result is -1.
								for (int i = 0; i < py.length; i++) {
									// When another.py runs out first, this longer array sorts
									// first. So "ZHANGS" comes before "ZHANG".
									if (another.py.length <= i || another.py[i] > py[i]) {// 后者已比完或当前字母位后者大
										return -1;
									} else if (another.py[i] < py[i]) {// 当前字母位前者大 整体前者大
										return 1;
									}
								}// 经过循环仍相同 前者较短视为较大，否则视为相等
								return py.length < another.py.length ? 1 : 0;
							} else {// 后者不是字母 小于前者
								return 1;
							}
						} else {// 后者字母 大于前者
							return -1;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any runtime failure is printed and the pair is treated as equal, so sorting carries
			// on.
			e.printStackTrace();
			return 0;
		}
	}
	
	public String getRmId() {
		return rmId;
	}
	
	public void setRmId(String rmId) {
		this.rmId = rmId;
	}
	
	public String getCheckState() {
		return checkState;
	}
	
	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}

	public int getAuthState() {
		return authState;
	}

	public void setAuthState(int authState) {
		this.authState = authState;
	}

	public int getVideoLiveAuth() {
		return videoLiveAuth;
	}
	
	public void setVideoLiveAuth(int videoLiveAuth) {
		this.videoLiveAuth = videoLiveAuth;
	}
	
	public int getAudioLiveAuth() {
		return audioLiveAuth;
	}
	
	public void setAudioLiveAuth(int audioLiveAuth) {
		this.audioLiveAuth = audioLiveAuth;
	}
	
	public int getWalletAuth() {
		return walletAuth;
	}
	
	public void setWalletAuth(int walletAuth) {
		this.walletAuth = walletAuth;
	}
}
