package com.teldetor.businesscard.pcenter.activity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * contentApp starts as an empty list, so a new instance never holds null there. id is the DB key
 * and actId the activity's id.
 */
public class ModelMyActivityInfo {
	@Id
	public String id;
	/** 活动id */
	public String actId;
	/** 主题 */
	public String subject;
	/** 摘要 */
	public String summary;
	/** 确认状态 */
	public String authStatus;
	/** 活动状态 */
	public String actStatus;
	/** 活动类型 */
	public int type;
	/** 资料类型 */
	public String sourceType;
	/** 发布地址 */
	public String area;
	/** 省代码 */
	public String provinceCode;
	/** 省份 */
	public String province;
	/** 地址代码 */
	public String areaCode;
	/** 时间 */
	public String timeShow;
	/** 开始时间 */
	public String startTime;
	/** 经度 */
	public String longitude;
	/** 纬度 */
	public String latitude;
	/** 活动地点 */
	public String place;
	/** 现在时间 */
	public String nowTime;
	/** 联系人 */
	public String contactName;
	/** 电话 */
	public String contact;
	/**
	 * 资料源地址
	 */
	public String sourceUrl;

	/** 用户id */
	public String userId;

	/** 配乐地址 */
	public String bgMusic;
	/** 活动内容 */
	public String content;
	/** 显示状态 */
	public int showState;
	/** 静态地址 */
	public String staticUrl;
	/** 圈子ID **/
	public String circleId;

	/** 发布内容 */
	public List<Contents> contentApp = new ArrayList<Contents>();
}
