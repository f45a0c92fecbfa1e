package com.teldetor.businesscard.pcenter;

/**
 * 省份/城市(旧代码使用)，字段同 account.pcenter.bean.ModelCitys
 */
public class ModelCitys extends com.teldetor.businesscard.account.pcenter.bean.ModelCitys {
}
