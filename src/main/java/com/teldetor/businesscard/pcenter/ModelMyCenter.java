package com.teldetor.businesscard.pcenter;

/**
 * 我的名片信息(旧代码使用)，字段同 account.pcenter.bean.ModelMyCenter
 */
public class ModelMyCenter extends com.teldetor.businesscard.account.pcenter.bean.ModelMyCenter {
}
