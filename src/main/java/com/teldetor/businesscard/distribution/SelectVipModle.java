/*
 * Holds one selectable vip entry, toggled in place by SelectVipAdapter.
 */
package com.teldetor.businesscard.distribution;

/**
 * 存放所有可选择的vip的实体类
 */
public class SelectVipModle {
    public String id;// 当前vip的id
    public boolean selectable;// 当前的vip是否被选中
    public String name;// 当前vip的name
}
