/*
 * Public-field holder for a red packet's group, user, circle and target details, with no logic.
 */
package com.teldetor.businesscard.group.bean;

public class RedPacketBean {
    public String groupLogo;
    public String groupName;
    public String circleId;
    public String followerId;
    public String userId;
    //0直播间，1活动
    public int toActivity;
    public int liveId;
}
