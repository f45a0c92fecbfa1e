/*
 * Plain data holder for a user's card profile and activity counters. Every field is a public
 * String with a getter and setter that only read or write it, so the getters and direct field
 * access see the same value. No method validates, converts or copies anything. Counts and flags
 * stay as text, and every field starts null until it is set.
 */
package com.teldetor.businesscard.contacts.trends.bean;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field null and
 * is filled one field at a time.
 */
public class ModelDetail {
	
	public String 	ads;			//微信昵称
	/**
	 * Kept as a String even though its note marks it as an object, so any nested structure must be
	 * parsed by the caller.
	 */
	public String	results;		//实体{}
	public String	rt;				//返回
	public String	rc;				//返回码
	public String	types;			//类型
	/**
	 * Flag held as text; this class defines no allowed values, so comparisons must match whatever
	 * text was set.
	 */
	public String	attention;		//是否关注
	public String	intro;			//自我介绍
	/**
	 * Counts such as this one and the other Num fields are Strings. A caller that needs a number
	 * must parse them, and Integer.parseInt throws NumberFormatException on null or non-digit
	 * text.
	 */
	public String	newMessageNum;  //消息数量
	public String	newAttenNum; 	//其他人关注我的新增量
	public String linkName; 		//微官网名称
	public String attenNum; 		//其他人关注我的数量
	public String newLaudNum; 		//新增赞数
	public String visitNum; 		//访问量
	public String shareSummary; 	// 推荐语
	public String linkUrl; 		// url
	public String company; 		// 公司
	public String supply; 			//供应
	public String applyNum; 		// 申请数量
	public String channelNum; 		// 渠道数量
	/**
	 * Stored as given; this class neither loads nor checks the value.
	 */
	public String logo; 			//头像
	public String sign; 			//个性签名
	public String exchangeNum; 	//交换量
	public String weixin; 			//微信
	/**
	 * Count as text, like the others. setLaudNum and setNewLaudNum store separate values, and
	 * nothing here keeps one in step with the other.
	 */
	public String laudNum; 		//赞数
	public String qq; 				// QQ
	public String city; 			// 城市
	/**
	 * Identifier kept as a String, so ids are compared with equals rather than ==.
	 */
	public String userId; 			//用户id
	public String name; 			//用户名
	public String mobile; 			// 手机
	public String yixin; 			// 易信
	/**
	 * The time is text with no fixed format in this class; nothing here parses or checks it.
	 */
	public String visitTime; 		//更新时间
	public String province; 		// 省份
	public String address; 		// 地址
	public String skin; 			// 皮肤
	public String demand; 			// 需求
	public String privacy; 		// 隐私设置 是否允许查看个人隐私
	public String laiwang; 		// 来往
	public String position; 		// 职位
	public String newChannelNum; 	// 渠道新增量
	public String newExchangeNum; 	// 交换新增量
	public String interests; 		// 兴趣爱好
	public String shareUrl; 		// 分享URL
	/**
	 * Level kept as text; ordering by it needs parsing, since string comparison would put 10
	 * before 9.
	 */
	public String ranking; 		// 用户等级
	public String newVisitNum; 	// 新增访问量
	public String email; 			// 邮箱
	
	
	/**
	 * Each accessor pair below only returns or assigns its field. Because the fields are public,
	 * logic added to a setter would not cover code that writes the field directly.
	 */
	public String getAds() {
		return ads;
	}
	public void setAds(String ads) {
		this.ads = ads;
	}
	/**
	 * Returns the raw text as last stored, or null if it was never set.
	 */
	public String getResults() {
		return results;
	}
	public void setResults(String results) {
		this.results = results;
	}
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
	public String getTypes() {
		return types;
	}
	public void setTypes(String types) {
		this.types = types;
	}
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
	public String getNewMessageNum() {
		return newMessageNum;
	}
	public void setNewMessageNum(String newMessageNum) {
		this.newMessageNum = newMessageNum;
	}
	public String getNewAttenNum() {
		return newAttenNum;
	}
	public void setNewAttenNum(String newAttenNum) {
		this.newAttenNum = newAttenNum;
	}
	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	public String getAttenNum() {
		return attenNum;
	}
	public void setAttenNum(String attenNum) {
		this.attenNum = attenNum;
	}
	public String getNewLaudNum() {
		return newLaudNum;
	}
	public void setNewLaudNum(String newLaudNum) {
		this.newLaudNum = newLaudNum;
	}
	public String getVisitNum() {
		return visitNum;
	}
	public void setVisitNum(String visitNum) {
		this.visitNum = visitNum;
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
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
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
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * Returns the id text unchanged, or null when no id was set.
	 */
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
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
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
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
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
	public String getLaiwang() {
		return laiwang;
	}
	public void setLaiwang(String laiwang) {
		this.laiwang = laiwang;
	}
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
	public String getInterests() {
		return interests;
	}
	public void setInterests(String interests) {
		this.interests = interests;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public String getNewVisitNum() {
		return newVisitNum;
	}
	public void setNewVisitNum(String newVisitNum) {
		this.newVisitNum = newVisitNum;
	}
	/**
	 * Last accessor pair; like the rest, it neither trims nor checks the address format.
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * Stores the value as given, including null or an empty string.
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	
	
}
