/*
 * Holds one home timeline item: id, name, logo, publish time, a type code (LIVE 1, ARTICLE 2,
 * TOPIC 3), a role, and the item's content as the typed data field.
 */
package com.teldetor.businesscard.home_v2.bean;

/**
 * 首页-动态
 */

public class TimelineBean<T> {

    public static final int LIVE = 1;
    public static final int ARTICLE = 2;
    public static final int TOPIC = 3;

    public String id;
    public String name;
    public String logo;
    /** 发布时间 */
    public long updateTime;

    /**
     * {@link TimelineBean#LIVE}
     * {@link TimelineBean#ARTICLE}
     * {@link TimelineBean#TOPIC}
     */
    public int type;
    public int role = 3;


    /**
     * 具体内容
     */
    public T data;


}
