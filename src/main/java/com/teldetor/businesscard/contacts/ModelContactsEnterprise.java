/*
 * Plain record for one enterprise item: name, text, counters, image and link URLs, linked WeChat
 * account, phone numbers, and follow and like state. The afinal @Id annotation makes id the key
 * for its SQLite mapping. The getters and setters only read or write the matching public field,
 * with no checks, so both routes reach the same value and null passes straight through.
 */
package com.teldetor.businesscard.contacts;

import net.tsz.afinal.annotation.sqlite.Id;

public class ModelContactsEnterprise 
{
	/**
	 * Key column for afinal's database mapping; it is a String, so ids compare as text.
	 */
	@Id
	public String  id;
	public String name;
	public String content;
	public String customName;
	/**
	 * The collect and like counts are stored as strings, so callers must parse them before doing
	 * arithmetic.
	 */
	public String countSC;
	public String countZan;
	public String  appUrl;//大图
	public String  imgUrl;//说说放的小图
	public String weixinId;
	public String weixinName;
	public String weixinImgUrl;
	public String customId;
	public String phoneNum;
	public String phoneNumSms;
	/**
	 * Follow state is a String flag, while attenTime holds a long timestamp for it.
	 */
	public String attention;//是否关注
	public long attenTime;
	/**
	 * The like state is also a String, paired with lastZanTime below.
	 */
	public String isLaud;
	/**
	 * Starts at 0 until a like time is set.
	 */
	public long lastZanTime = 0;
	public String itemUrl;
	
	
	
	public String getCustomName() {
		return customName;
	}
	public void setCustomName(String customName) {
		this.customName = customName;
	}
	public String getItemUrl() {
		return itemUrl;
	}
	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}
	public long getLastZanTime() {
		return lastZanTime;
	}
	public void setLastZanTime(long lastZanTime) {
		this.lastZanTime = lastZanTime;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCountSC() {
		return countSC;
	}
	public void setCountSC(String countSC) {
		this.countSC = countSC;
	}
	public String getCountZan() {
		return countZan;
	}
	public void setCountZan(String countZan) {
		this.countZan = countZan;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public String getWeixinName() {
		return weixinName;
	}
	public void setWeixinName(String weixinName) {
		this.weixinName = weixinName;
	}
	public String getWeixinImgUrl() {
		return weixinImgUrl;
	}
	public void setWeixinImgUrl(String weixinImgUrl) {
		this.weixinImgUrl = weixinImgUrl;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getPhoneNumSms() {
		return phoneNumSms;
	}
	public void setPhoneNumSms(String phoneNumSms) {
		this.phoneNumSms = phoneNumSms;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getCustomId() {
		return customId;
	}
	public void setCustomId(String customId) {
		this.customId = customId;
	}
	public String getWeixinId() {
		return weixinId;
	}
	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public String getIsLaud() {
		return isLaud;
	}
	public void setIsLaud(String isLaud) {
		this.isLaud = isLaud;
	}
	/**
	 * attenTime has no initializer, so it reads 0 until setAttenTime is called.
	 */
	public long getAttenTime() {
		return attenTime;
	}
	public void setAttenTime(long attenTime) {
		this.attenTime = attenTime;
	}
	
	
	
	
}
