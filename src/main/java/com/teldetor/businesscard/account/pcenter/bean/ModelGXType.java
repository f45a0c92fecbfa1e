package com.teldetor.businesscard.account.pcenter.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.util.List;

/**
 * 供需(行业)类型。分组存于 FinalDb，content 保存其下子类型的原始 JSON 数组，
 * 使用时再解析到 data 中。
 */
public class ModelGXType {

	@Id
	public String id;

	public String parentId;

	public String name;

	/** 子类型的 JSON 数组文本 */
	public String content;

	/** 是否选中 */
	@Transient
	public boolean isCheck;

	/** 分组中已选中的子类型数 */
	@Transient
	public int count;

	/** 解析出的子类型 */
	@Transient
	public List<ModelGXType> data;
}
