package com.teldetor.businesscard.zmactivity.bean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 活动：ReqActivityDetail / ReqActivityList fill it from the activity JSON, ActivityPublish fills
 * it from the form; cached in FinalDb by id.
 */
public class ActivityBean {
	@Id
	public String id;
	public String title;            // subject
	public String summary;
	public String content;          // contents
	public String url;              // sourceUrl
	public int sourceType;          // 0-图片，1-视频
	public String imgUrl;           // 封面图
	public String shareImg;         // 分享图片(正文第一张图)
	public String staticUrl;
	public String lianXiRen;        // 联系人
	public String phone;            // 联系电话
	public long timeMillis;         // 开始时间
	public String time;
	public String toTime;           // timeShow
	public String loc;              // 地点
	public String x;                // 纬度
	public String y;                // 经度
	public String province;
	public String provinceCode;
	public String city;
	public String area;
	public String areaCode;
	public String userId;           // 创建人
	public int actStatus;           // 0-未报名，1-已报名，2-过期
	public int type;
	public String circleId;
	public String authStatus;
	public String belongTagrgetId;
	public String invitationFormId; // formId
	public String formJson;         // 报名表单
	public String count;            // totalCount
	public int topNum;
	public int applyCount;          // 报名人数
	public int shareCount;          // 分享人数
	public int viewCount;           // 浏览人数
	public boolean isAttention;     // 是否收藏
}
