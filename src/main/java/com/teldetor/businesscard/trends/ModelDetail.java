/*
 * Holds the fields of a detailed card record as public strings with getter and setter pairs, with
 * no logic, validation or defaults. Each field starts null until assigned. Because the fields are
 * public, callers may set them directly or through the setters with the same effect. Counters are
 * strings as well, so any arithmetic or numeric comparison needs parsing by the caller.
 */
package com.teldetor.businesscard.trends;

/**
 * Field declarations are scattered among the accessors. Java resolves fields regardless of their
 * order, which is why getters such as getChannelNum can appear above their fields.
 */
public class ModelDetail  {
	
	
	/**
	 * linkName and linkUrl form one pair, and shareUrl and shareSummary another; the class keeps
	 * no link between them.
	 */
	public String linkName;
	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String linkUrl;
	public String shareSummary;
	public String shareUrl;
	
	public String province;
	/**
	 * Counts such as applyNum, laudNum and visitNum are text. A caller adding to them must parse
	 * first and deal with null or non-numeric values itself.
	 */
	public String supply,applyNum,logo,sign,weixin,laudNum,visitNum;

	public String getSupply() {
		return supply;
	}
	public void setSupply(String supply) {
		this.supply = supply;
	}
	public String getApplyNum() {
		return applyNum;
	}
	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}
	/**
	 * channelNum is declared further down, together with exchangeNum, newExchangeNum and
	 * newChannelNum.
	 */
	public String getChannelNum() {
		return channelNum;
	}
	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getExchangeNum() {
		return exchangeNum;
	}
	public void setExchangeNum(String exchangeNum) {
		this.exchangeNum = exchangeNum;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getLaudNum() {
		return laudNum;
	}
	public void setLaudNum(String laudNum) {
		this.laudNum = laudNum;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getShareSummary() {
		return shareSummary;
	}
	public void setShareSummary(String shareSummary) {
		this.shareSummary = shareSummary;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	/**
	 * Each new count has its own field next to the total, for example newVisitNum beside visitNum.
	 * Nothing here keeps the two consistent.
	 */
	public String getNewVisitNum() {
		return newVisitNum;
	}
	public void setNewVisitNum(String newVisitNum) {
		this.newVisitNum = newVisitNum;
	}
	public String getVisitNum() {
		return visitNum;
	}
	public void setVisitNum(String visitNum) {
		this.visitNum = visitNum;
	}
	public String getNewLaudNum() {
		return newLaudNum;
	}
	public void setNewLaudNum(String newLaudNum) {
		this.newLaudNum = newLaudNum;
	}
	public String getAttenNum() {
		return attenNum;
	}
	public void setAttenNum(String attenNum) {
		this.attenNum = attenNum;
	}
	public String getNewAttenNum() {
		return newAttenNum;
	}
	public void setNewAttenNum(String newAttenNum) {
		this.newAttenNum = newAttenNum;
	}
	public String getNewMessageNum() {
		return newMessageNum;
	}
	public void setNewMessageNum(String newMessageNum) {
		this.newMessageNum = newMessageNum;
	}
	/**
	 * attention is stored as raw text, with no check on which values are allowed.
	 */
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String attention,intro;
	public String newVisitNum,newLaudNum,attenNum,newAttenNum,newMessageNum;
	public String getTypes() {
		return types;
	}
	public void setTypes(String types) {
		this.types = types;
	}
	public String types;
	public String getResults() {
		return results;
	}
	public void setResults(String results) {
		this.results = results;
	}
	public String results;
	public String getRt() {
		return rt;
	}
	public void setRt(String rt) {
		this.rt = rt;
	}
	public String getRc() {
		return rc;
	}
	public void setRc(String rc) {
		this.rc = rc;
	}
	public String rc,rt;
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
	public String getAds() {
		return ads;
	}
	public void setAds(String ads) {
		this.ads = ads;
	}
	/**
	 * privacy is held as text here, like every other field of this class.
	 */
	public String userId,name,skin,privacy ;
	
	public String company;
	
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * mobile and ads, like address and email below, are free text with no format check.
	 */
	public String mobile;
	public String ads;
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public String address;
	public String email;
	public String qq;

	public String yixin;
	public String getYixin() {
		return yixin;
	}
	public void setYixin(String yixin) {
		this.yixin = yixin;
	}
	public String getVisitTime() {
		return visitTime;
	}
	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
	public String visitTime;
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getSkin() {
		return skin;
	}
	public void setSkin(String skin) {
		this.skin = skin;
	}
	
	public String getDemand() {
		return demand;
	}
	public void setDemand(String demand) {
		this.demand = demand;
	}
	public String getPrivacy() {
		return privacy;
	}
	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}
	public String demand;
	public String getLaiwang() {
		return laiwang;
	}
	public void setLaiwang(String laiwang) {
		this.laiwang = laiwang;
	}
	public String laiwang;
	
	public String position;
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getNewChannelNum() {
		return newChannelNum;
	}
	public void setNewChannelNum(String newChannelNum) {
		this.newChannelNum = newChannelNum;
	}
	public String getNewExchangeNum() {
		return newExchangeNum;
	}
	public void setNewExchangeNum(String newExchangeNum) {
		this.newExchangeNum = newExchangeNum;
	}
	public String channelNum,exchangeNum,newExchangeNum,newChannelNum;
	public String city;
	
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getInterests() {
		return interests;
	}
	public void setInterests(String interests) {
		this.interests = interests;
	}
	public String interests;
	
	/**
	 * These three fields have no accessors, so they can only be read and written directly.
	 */
	public String insIntroMedia,insMicroMedia, insHomepage;

	/**
	 * ranking is text, so comparing two rankings as strings goes character by character; for
	 * example, "10" sorts before "9".
	 */
	public String ranking;
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
}
