package com.teldetor.businesscard.pcenter;

/**
 * 我的名片信息(旧代码使用)，字段同 account.pcenter.bean.ModelMyCenter，另有旧名片编辑页用的字段
 */
public class ModelMyCenter extends com.teldetor.businesscard.account.pcenter.bean.ModelMyCenter {

	/** 本地改过名片资料、尚未提交 */
	public boolean hasEdit;

	/** 本地改过供应/需求、尚未提交 */
	public boolean hasZYEdit;

	/** 链接名称 */
	public String linkName;

	/** 链接地址 */
	public String linkUrl;

	/** 微信号 */
	public String numWX;

	/** 微信二维码 */
	public String numWXQR;

	/** QQ */
	public String numQQ;

	/** 易信 */
	public String numYX;

	/** 来往 */
	public String numLW;

	/** 兴趣爱好 */
	public String interests;

	/** 邮箱 */
	public String email;

	/** 省份编码 */
	public String provinceId;

	/** 城市编码 */
	public String cityId;

	/** 地址 */
	public String address;

	/** 个人简介 */
	public String intro;

	/** 隐私设置编码 */
	public String privacy;
}
