/*
 * Holds one team record that can be sorted and passed between Android components as a Parcelable.
 * compareTo puts lower powerType first and, within the same powerType, the larger addTime first.
 * The Parcel carries only id, title, urlImg and six int fields, written and read in the same
 * order. url, count, summry and addTime come back as null or 0, and jpushSwitch comes back as 1
 * from its initializer.
 */
package com.teldetor.businesscard.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;

public class ModelQZ implements Comparable<ModelQZ>, Parcelable {
	/**
	 * Android rebuilds instances through this static field; createFromParcel hands the Parcel to
	 * the protected constructor.
	 */
	public static final Parcelable.Creator<ModelQZ> CREATOR = new Parcelable.Creator<ModelQZ>() {  
		@Override  
		public ModelQZ createFromParcel(Parcel in) {  
			return new ModelQZ(in);  
		}  
		@Override  
		public ModelQZ[] newArray(int size) {  
			return new ModelQZ[size];  
		}  
	};  
	/** 团队id */
	@Id
	public String id;
	public String title;
	public int state;
	public String urlImg;//团队缩略图
	/** 
	 * 团队网址
	 * @deprecated
	 * */ 
	@Deprecated
	public String url;
	public int count;
	public String summry;
	public int powerType;// 0 为创建
	public long addTime;//时间戳
	/**
	 * The initializer runs in both constructors, so a team read from a Parcel, which does not
	 * carry this field, has 1.
	 */
	public int jpushSwitch = 1;
	public int tid;//团队分类id
	public int liveAuthority;//直播权限：0(默认)无权限 1：有权限
	public int accState;//1为加v用户，则显示特定图标，否则不显示
	public int follower;//粉丝数

	/**
	 * Reads in the exact order writeToParcel writes, three strings then six ints; changing one
	 * side alone shifts every later value.
	 */
	protected ModelQZ(Parcel in) {  
		id = in.readString();  
		title = in.readString();  
		urlImg = in.readString();  
		powerType = in.readInt();  
		state = in.readInt();  
		tid = in.readInt();  
		liveAuthority = in.readInt();
		accState = in.readInt();
		follower = in.readInt(); 
	}  

	public ModelQZ() {
	}

	public int getState() {
		return state;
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
	public int compareTo(ModelQZ another) {
		int result = 0 ;
		if(this.powerType > another.powerType) {
			result = 1;
		}else if(this.powerType < another.powerType) {
			result = -1;
		}else {
			if(this.addTime > another.addTime) {
				result = -1;//大数放在前面 
			}else if(this.addTime < another.addTime) {
				result = 1;
			}else{
				result = 0;
			}
		}
		return result;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no flag bits are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);  
		dest.writeString(this.title);  
		dest.writeString(this.urlImg);  
		dest.writeInt(this.powerType);  
		dest.writeInt(this.state);  
		dest.writeInt(this.tid);  
		dest.writeInt(this.liveAuthority);  
		dest.writeInt(this.accState);  
		dest.writeInt(this.follower);  
	}
}
