/*
 * Plain data holder for a red packet claim: user, groups, live and target.
 */
package com.teldetor.businesscard.group;

public class RedPacketBundle {
    public String userId;//领取红包的用户id
    public String followerId;//领红包用户所在社群
    public int liveId;//直播id
    public String circleId;//社群id
    public int toActivity;
}
