/*
 * Holds one image record as plain public fields: id, name, address, and width and height kept as
 * strings.
 */
package com.teldetor.businesscard.common.utils;

public class ModelImages {
	public String id;
	/**
	 * 图片名称
	 */
	public String name;
	/**
	 * 图片地址
	 */
	public String url;
	/**
	 * 图片宽度
	 */
	public String w;
	/**
	 * 图片高度
	 */
	public String h;
}
