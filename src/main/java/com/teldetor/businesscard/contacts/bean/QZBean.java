/*
 * Holds one group record with an afinal id, passed between Android components as a Parcelable.
 * Only id, title, urlImg and eight int fields go into the parcel. summry, url, addTime and
 * jpushSwitch are not written, so after unparcelling they hold their initial values. compareTo
 * orders groups by powerType ascending and then by addTime descending.
 */
package com.teldetor.businesscard.contacts.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;

public class QZBean extends BaseBean implements Comparable<QZBean>, Parcelable {
	
	@Id
	public String id;
	public String title;
	public String urlImg;// 原数据中表示logo图标
	@Deprecated
	public String url;
	public String summry;
	public int powerType;// 权限类型：0 开放加入，1申请后加入，2圈主添加，3不能加入
	public long addTime;
	/**
	 * This is set to 1 at construction, including when the bean is rebuilt from a parcel.
	 */
	public int jpushSwitch = 1;// app消息推送开关(0 开，1，关)
	public int tid;
	public int liveAuthority;// 直播权限：0 不具有权限；1 具有直播权限
	public int count;
	public int state;// 0: 待审核或者被拒绝、1：审核通过、2：已删除
	public int accState;// 授权状态0: 待授权、1：授权拒绝、2：授权通过、3：未申请
	public int follower;// 是否是关注的圈子（0：不是，1：是）
	public int liveTypeAuth;// 视频直播权限 0不可以 1可以
	
	public QZBean() {
		
	}
	
	/**
	 * Fields are read in exactly the order writeToParcel writes them: three strings, then eight
	 * ints. Changing one method without the other shifts every later field.
	 */
	protected QZBean(Parcel in) {
		id = in.readString();
		title = in.readString();
		urlImg = in.readString();
		powerType = in.readInt();
		state = in.readInt();
		tid = in.readInt();
		liveAuthority = in.readInt();
		accState = in.readInt();
		follower = in.readInt();
		liveTypeAuth = in.readInt();
		count = in.readInt();
	}
	
	public int getState() {
		return state;
	}
	
	public int getLiveTypeAuth() {
		return liveTypeAuth;
	}
	
	public void setLiveTypeAuth(int liveTypeAuth) {
		this.liveTypeAuth = liveTypeAuth;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getUrlImg() {
		return urlImg;
	}
	
	public void setUrlImg(String urlImg) {
		this.urlImg = urlImg;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public String getSummry() {
		return summry;
	}
	
	public void setSummry(String summry) {
		this.summry = summry;
	}
	
	public int getPowerType() {
		return powerType;
	}
	
	public void setPowerType(int powerType) {
		this.powerType = powerType;
	}
	
	public long getAddTime() {
		return addTime;
	}
	
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	
	public int getJpushSwitch() {
		return jpushSwitch;
	}
	
	public void setJpushSwitch(int jpushSwitch) {
		this.jpushSwitch = jpushSwitch;
	}
	
	public int getTid() {
		return tid;
	}
	
	public void setTid(int tid) {
		this.tid = tid;
	}
	
	public int getLiveAuthority() {
		return liveAuthority;
	}
	
	public void setLiveAuthority(int liveAuthority) {
		this.liveAuthority = liveAuthority;
	}
	
	public int getAccState() {
		return accState;
	}
	
	public void setAccState(int accState) {
		this.accState = accState;
	}
	
	public int getFollower() {
		return follower;
	}
	
	public void setFollower(int follower) {
		this.follower = follower;
	}
	
	@Override
	public int compareTo(QZBean another) {// 权限类型0优先级别最高，3优先级别最低
		// A lower powerType always sorts first. With equal powerType, the larger addTime sorts
		// first. For example, this powerType 0 with addTime 200 against 0 with addTime 100 gives
		// -1, and equal values give 0.
		if (this.powerType <= another.powerType) {
			if (this.powerType < another.powerType || this.addTime > another.addTime) {// 如果加入圈子的时间比传进来的圈子要晚则返回-1在集合中排在这个圈子前面
				return -1;
			} else if (this.addTime >= another.addTime) {// 如果加入圈子的时间与传进来的圈子时间一样时返回0（相等不移动位置）
				return 0;
			} else {// 返回1在集合中排在这个圈子后面
				return 1;
			}
		} else {// 返回1在集合中排在这个圈子后面
			return 1;
		}
	}
	
	@Override
	public int describeContents() {
		// A zero value reports that the parcel carries no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(urlImg);
		dest.writeInt(powerType);
		dest.writeInt(state);
		dest.writeInt(tid);
		dest.writeInt(liveAuthority);
		dest.writeInt(accState);
		dest.writeInt(follower);
		dest.writeInt(liveTypeAuth);
		dest.writeInt(count);
	}
	
	/**
	 * Android looks up this public static field to rebuild beans from a parcel and to allocate
	 * typed arrays of them.
	 */
	public static final Creator<QZBean> CREATOR = new Creator<QZBean>() {
		
		@Override
		public QZBean createFromParcel(Parcel in) {
			return new QZBean(in);
		}
		
		@Override
		public QZBean[] newArray(int size) {
			return new QZBean[size];
		}
	};
}
