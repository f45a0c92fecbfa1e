package com.teldetor.businesscard.common.model;

public class ModelShareBundle {
	public String id;
	public String shareUrl;		// 分享URL地址
	public String title;	// 分享标题，title
	public String intro;	// 分享文字
	public String pic;		// 图片，图片地址
	public int type;		// 分享类型
}
