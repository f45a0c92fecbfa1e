package com.teldetor.businesscard.trends;

/**
 * 名片动态（谁看过我、收藏我、赞我、交换名片…）：ReqCardDynamic fills it; the person comes from
 * basicAccount, logId is the entry itself.
 */
public class ModelCardDynamic {
	public int exchangeState;	// 2-已交换
	private String logId;	// 动态ID
	private String time;
	private String attention;	// 1-已收藏
	private String id;	// 名片ID
	private String name;
	private String company;
	private String logo;
	private String mobile;
	private int privacy;
	private String position;
	private int type;	// 动态类型
	private String flag;	// 1-新动态

	public int getExchangeState() {
		return exchangeState;
	}

	public void setExchangeState(int exchangeState) {
		this.exchangeState = exchangeState;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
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

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getPrivacy() {
		return privacy;
	}

	public void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
