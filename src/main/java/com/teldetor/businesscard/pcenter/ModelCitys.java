package com.teldetor.businesscard.pcenter;

import java.util.List;

/**
 * 省份/城市(旧代码使用)，字段同 account.pcenter.bean.ModelCitys
 */
public class ModelCitys extends com.teldetor.businesscard.account.pcenter.bean.ModelCitys {

	/** 省份下的城市，元素为旧代码的类型 */
	public List<ModelCitys> data;
}
