/*
 * Carries one user's profile (share text, location ids, supply/demand data, contact details and
 * several integer status codes) and can be passed between Android components as a Parcelable.
 * `writeToParcel` and the protected `Parcel` constructor handle the same fields in the same order,
 * and `CREATOR` invokes that constructor when unmarshalling. The afinal sqlite annotations make
 * `id` the key and leave the nested `UserBean` out of the table mapping. Apart from parcelling,
 * the members are plain fields with getters and setters.
 */
package com.teldetor.businesscard.contacts.detail.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class UserProfileV2Bean extends BaseBean implements Parcelable
{

	public String getDemand() {
		return demand;
	}

	public void setDemand(String demand) {
		this.demand = demand;
	}

	public String getShareSummary() {
		return shareSummary;
	}

	public void setShareSummary(String shareSummary) {
		this.shareSummary = shareSummary;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCustomerSupply() {
		return customerSupply;
	}

	public void setCustomerSupply(String customerSupply) {
		this.customerSupply = customerSupply;
	}

	public String getCustomerDemand() {
		return customerDemand;
	}

	public void setCustomerDemand(String customerDemand) {
		this.customerDemand = customerDemand;
	}

	public String getSupplyIds() {
		return supplyIds;
	}

	public void setSupplyIds(String supplyIds) {
		this.supplyIds = supplyIds;
	}

	public String getDemandIds() {
		return demandIds;
	}

	public void setDemandIds(String demandIds) {
		this.demandIds = demandIds;
	}

	/**
	 * The name `perssionCode` is used as spelled, both here and in the parcel order.
	 */
	public int getPerssionCode() {
		return perssionCode;
	}

	public void setPerssionCode(int perssionCode) {
		this.perssionCode = perssionCode;
	}

	public int getZxCode() {
		return ZxCode;
	}

	/**
	 * The field `ZxCode` starts with a capital letter, so it differs from the parameter `zxCode`
	 * and can be assigned without `this`.
	 */
	public void setZxCode(int zxCode) {
		ZxCode = zxCode;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public String getNumWXQR() {
		return numWXQR;
	}

	public void setNumWXQR(String numWXQR) {
		this.numWXQR = numWXQR;
	}

	public String getIsZan() {
		return isZan;
	}

	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}

	public int getShowMobile() {
		return showMobile;
	}

	public void setShowMobile(int showMobile) {
		this.showMobile = showMobile;
	}

	public int getCardChangeState() {
		return cardChangeState;
	}

	public void setCardChangeState(int cardChangeState) {
		this.cardChangeState = cardChangeState;
	}

	/**
	 * Plain boolean state. In a parcel it travels as a single byte, not as a boolean.
	 */
	public boolean isHasBasicCompleted() {
		return hasBasicCompleted;
	}

	public void setHasBasicCompleted(boolean hasBasicCompleted) {
		this.hasBasicCompleted = hasBasicCompleted;
	}

	public int getAuthState() {
		return authState;
	}

	public void setAuthState(int authState) {
		this.authState = authState;
	}

	public String getSupply() {
		return supply;
	}

	public void setSupply(String supply) {
		this.supply = supply;
	}
	@Id
	public String id;

	@Transient
	public UserBean user = new UserBean();

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String imgUrl;

	// 分享文本
	public String shareSummary;
	public String shareUrl;
	public String skin;


	public String sign;

	public String provinceId;
	public String cityId;

	public String supply;
	public String demand;

	public String customerSupply;
	public String customerDemand;

	public String supplyIds;
	public String demandIds;
	public int perssionCode;
	public int ZxCode;
	public int code;

	public String linkUrl;
	public String linkName;
	public String email;
	public String address;
	public String intro;
	public String interests;

	public int collect;
	public String numWXQR;
	public String isZan;
	public int showMobile;
	public int cardChangeState;
	public boolean hasBasicCompleted;
	public int authState;

	public String getImgUrl()
	{
		return imgUrl;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public UserBean getUser()
	{
		return user;
	}

	public void setUser(UserBean user)
	{
		this.user = user;
	}

	/**
	 * Returns 0 because no field is a file descriptor, so the Parcelable contents need no special
	 * flags.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * No-argument constructor for normal construction. The protected `Parcel` constructor is the
	 * one used when unmarshalling.
	 */
	public UserProfileV2Bean()

	{
		super();
	}

	/**
	 * The order of these writes is the wire format: the `Parcel` constructor must read the same
	 * types in exactly this order. Inserting a field here without inserting it at the matching
	 * point there shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.id);
		// `writeParcelable` records the class name before the user's contents, which is why the
		// reader needs a class loader. A null user is written as a null marker.
		dest.writeParcelable(this.user, flags);
		dest.writeString(this.imgUrl);
		dest.writeString(this.shareSummary);
		dest.writeString(this.shareUrl);
		dest.writeString(this.skin);
		dest.writeString(this.sign);
		dest.writeString(this.provinceId);
		dest.writeString(this.cityId);
		dest.writeString(this.supply);
		dest.writeString(this.demand);
		dest.writeString(this.customerSupply);
		dest.writeString(this.customerDemand);
		dest.writeString(this.supplyIds);
		dest.writeString(this.demandIds);
		// The integer codes are written one after another as ints, in the same sequence as their
		// `readInt` calls below.
		dest.writeInt(this.perssionCode);
		dest.writeInt(this.ZxCode);
		dest.writeInt(this.code);
		dest.writeString(this.linkUrl);
		dest.writeString(this.linkName);
		dest.writeString(this.email);
		dest.writeString(this.address);
		dest.writeString(this.intro);
		dest.writeString(this.interests);
		dest.writeInt(this.collect);
		dest.writeString(this.numWXQR);
		dest.writeString(this.isZan);
		dest.writeInt(this.showMobile);
		dest.writeInt(this.cardChangeState);
		// Parcel is given a byte for the boolean, for example true becomes 1 and false becomes 0.
		dest.writeByte(hasBasicCompleted ? (byte) 1 : (byte) 0);
		dest.writeInt(this.authState);
	}

	/**
	 * Rebuilds a bean by reading fields in exactly the order `writeToParcel` wrote them. A parcel
	 * written in any other order would put values into the wrong fields or fail at the first type
	 * mismatch.
	 */
	protected UserProfileV2Bean(Parcel in)
	{
		this.id = in.readString();
		// `UserBean`'s class loader is passed so the class name written by `writeParcelable` can
		// be resolved back to `UserBean`.
		this.user = in.readParcelable(UserBean.class.getClassLoader());
		this.imgUrl = in.readString();
		this.shareSummary = in.readString();
		this.shareUrl = in.readString();
		this.skin = in.readString();
		this.sign = in.readString();
		this.provinceId = in.readString();
		this.cityId = in.readString();
		this.supply = in.readString();
		this.demand = in.readString();
		this.customerSupply = in.readString();
		this.customerDemand = in.readString();
		this.supplyIds = in.readString();
		this.demandIds = in.readString();
		this.perssionCode = in.readInt();
		this.ZxCode = in.readInt();
		this.code = in.readInt();
		this.linkUrl = in.readString();
		this.linkName = in.readString();
		this.email = in.readString();
		this.address = in.readString();
		this.intro = in.readString();
		this.interests = in.readString();
		this.collect = in.readInt();
		this.numWXQR = in.readString();
		this.isZan = in.readString();
		this.showMobile = in.readInt();
		this.cardChangeState = in.readInt();
		// Any non-zero byte reads back as true, so the 1 written for true returns true and 0
		// returns false.
		this.hasBasicCompleted = in.readByte() != 0;
		this.authState = in.readInt();
	}

	/**
	 * `Creator` that the Android framework looks up by the name `CREATOR` to unmarshal this type.
	 * It passes each parcel to the protected constructor, and `newArray` gives a typed array
	 * filled with nulls.
	 */
	public static final Creator<UserProfileV2Bean> CREATOR = new Creator<UserProfileV2Bean>()
	{
		public UserProfileV2Bean createFromParcel(Parcel source)
		{
			return new UserProfileV2Bean(source);
		}

		public UserProfileV2Bean[] newArray(int size)
		{
			return new UserProfileV2Bean[size];
		}
	};
}
