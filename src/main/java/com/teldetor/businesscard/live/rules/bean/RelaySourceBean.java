package com.teldetor.businesscard.live.rules.bean;

/**
 * This holds data only. Every field is a public String, ids included, and is null until it is
 * assigned.
 */
public class RelaySourceBean {
    public String groupCode;//群组代码
    public String groupId;//群组id
    public String groupName;//群组名称
    public String ruleId;//规则id
    public String ruleName;//规则名称
    public String groupDesc;//群描述
    public String groupLogo;//群logo
    public String accountName;
}
