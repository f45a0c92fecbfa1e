/*
 * Holds one contact card as a row for the afinal SQLite layer, with pid as the @Id key and the
 * @Transient fields left out of the table. ReqContacts fills these objects from the server
 * response and then saves, updates or deletes them by pid, rmId and id. Sorting goes through
 * compareTo on the py initials. getPhoneNumCheck gives the number to display, masked when
 * isShowPhone is false.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.base.util.StringUtil;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class ModelContactsWeb implements Comparable<ModelContactsWeb> {
	@Id
	public int pid = -1;
	public String id;// 信息id
	public String rmId;//关联关系的id
	public String name;// 姓名
	public String namePY;// 姓名名字拼音
	@Transient
	public char[] py;
	public String city;// 城市
	public String zhiWu;// 职务
	public String gongsi;// 공사
	public String fenzu;// 분조
	public String imgUrl;// 头像图片存储地址
	private String phoneNum;// 手机号
	public String phoneNum2;//手机号码2
	public String phoneNum3;
	public String isAttention;// 是否关注
	/**
	 * ReqContacts only matches and clears rows whose isphone is '0', and getPhoneNumCheck masks
	 * only when this is null or "0".
	 */
	public String isPhone = "0";
	public String groupId;//分组id（所属团队id）
	public String status = "0";
	public int authState = 0;// 认证状态
	/** 是否是组标题 */
	public boolean isType;
	@Transient
	public boolean isSelect = false;
	/** 是否显示名片手机号，默认显示 */
	public boolean isShowPhone = true;
	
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

	/**
	 * Masks only when all three hold: isShowPhone is false, isPhone is null or "0", and the number
	 * is not blank. Otherwise the stored value, null included, comes back as is. A number of 3 or
	 * more chars keeps its first 3 and adds 8 stars, so 12345678901 gives 123******** and 12345
	 * gives 123********. One of 1 or 2 chars gives ***.
	 */
	public String getPhoneNumCheck() {
		if(!this.isShowPhone() && (this.isPhone == null || this.isPhone.equals("0")) && StringUtil.isNotBlank(phoneNum)) {//手机号码按要求不显示
			return phoneNum.length() >= 11 ? phoneNum.substring(0, 3) + "********" : (phoneNum.length() < 3 ? "***" : phoneNum.substring(0, 3) + "********");
		}
		else {//手机号码按要求显示
			return phoneNum;
		}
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

	@Transient
	public String checkState;
	@Transient
	public String userType;
	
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
	public int compareTo(ModelContactsWeb another) {
		int res = 0;
		try {
			// Null or empty py sorts before everything; two empty ones compare equal.
			if(py == null || py.length <= 0) {
				return (another.py == null || another.py.length <= 0) ? 0 : -1;
			}
			else if(another.py == null || another.py.length <= 0) {
				return 1;
			}
			else {
				char a1 = py[0];
				char a2 = another.py[0];
				// Two arrays that both start outside A–Z compare equal whatever follows; lowercase
				// letters and digits count as outside here.
				if((a1 < 'A' || a1 > 'Z') && (a2 < 'A' || a2 > 'Z')) {//未知
					return 0;
				}
				else if(a1 < 'A' || a1 > 'Z') {//未知
					return -1;
				}
				else if(a2 < 'A' || a2 > 'Z') {//未知
					return 1;
				}
				//比较拼音，按字典顺序升序排列，字典顺序 A<B
				for(int i = 0; i < py.length; i++) {
					if(another.py.length <= i) {
						return -1;
					}
					if(another.py[i] > py[i]) {
						return -1;
					}
					else if(another.py[i] < py[i]) {
						return 1;
					}
				}
				return another.py.length > py.length ? 1 : res;
			}
		} catch (Exception e) {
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
	
	public int videoLiveAuth;
	public int audioLiveAuth;
	public int walletAuth;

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
