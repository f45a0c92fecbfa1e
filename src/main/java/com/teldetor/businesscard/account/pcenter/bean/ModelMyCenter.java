package com.teldetor.businesscard.account.pcenter.bean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 我的名片信息
 */
public class ModelMyCenter {

	/** 名片 id */
	@Id public String id;

	/** 手机 */
	public String phoneNum;

	/** 签名 */
	public String sign;

	/** 姓名 */
	public String name;

	/** 公司 */
	public String company;

	/** 职位 */
	public String zhiWu;

	/** 头像 */
	public String imgUrl;

	/** 名片皮肤 */
	public String skin;

	/** 供应(行业) */
	public String sup;

	/** 自定义供应 */
	public String supply;

	/** 需求(行业) */
	public String dems;

	/** 自定义需求 */
	public String demand;

	/** 名片二维码 */
	public String urlQR;

	/** 分享链接 */
	public String shareUrl;

	/** 分享摘要 */
	public String shareSummary;

	/** 认证状态 */
	public int authState;

	/** 省份 */
	public String province;

	/** 城市 */
	public String city;
}
