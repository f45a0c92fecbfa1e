package com.teldetor.businesscard.pcenter;

import com.teldetor.businesscard.account.bean.UserProfileBean;

/**
 * 他人名片信息(旧页面使用)，字段同 account.bean.UserProfileBean
 */
public class ModelOtherCenter extends UserProfileBean {
}
