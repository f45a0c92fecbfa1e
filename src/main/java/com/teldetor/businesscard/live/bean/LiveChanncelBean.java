package com.teldetor.businesscard.live.bean;

/**
 * Channel data; the sample above shows id as text and counts as integers.
 */
public class LiveChanncelBean {

    /**
     * id : 100501
     * name : 测试频道500501
     * introduce : 测试频道简介
     * jpushSwitch : 1
     * memberCount : 0
     * permissionView : 1
     * userType : 1
     */

    public String id;
    public String name;
    public String introduce;
    public int jpushSwitch;
    public String logo;
    public int memberCount;
    public int permissionView;
    public int userType;
}
