package com.teldetor.businesscard.trends;

/**
 * 名片基本信息：ReqCardBasic fills it from the first card of "results".
 */
public class ModelTrend {
	public String id;
	public String name;				// 姓名
	public String zhiWu;			// 职位
	public String company;			// 企业名称
	public String skin;				// 皮肤
	public String shareUrl;			// 分享URL
	public String imgUrl;			// logo地址
	public String sign;				// 签名
	public String phoneNum;			// 电话
	public String username;
	public String nickname;
	public String cardQr;			// 分享二维码
	public int showMobile;
	public String supplyIds;
	public String supply;			// 我提供的资源
	public String customSupplyInfo;	// 自定义我提供的资源
	public String demandIds;
	public String demand;			// 我需要的资源
	public String customDemandInfo;	// 自定义我需要的资源
	public String province;
	public String city;
	public int collect;				// 是否收藏
	public int isLaud;				// 是否赞过
	public int cardChangeState;		// 交换名片状态
	public int authState;			// 认证状态
	public String shareSummary;		// 分享摘要
}
