package com.teldetor.businesscard.account.pcenter.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.util.List;

/**
 * 省份/城市。省份存于 FinalDb，content 保存其下城市的原始 JSON 数组("childrens")，
 * 使用时再解析到 data 中。
 */
public class ModelCitys {

	@Id
	public String id;

	public String name;

	/** 下级城市的 JSON 数组文本 */
	public String content;

	/** 解析出的下级城市 */
	@Transient
	public List<ModelCitys> data;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<ModelCitys> getData() {
		return data;
	}
}
