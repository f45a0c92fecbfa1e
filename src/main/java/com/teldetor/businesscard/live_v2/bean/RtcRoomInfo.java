/*
 * Public-field record of an RTC room: user limits, anchor ID and token, circle ID and live ID.
 */
package com.teldetor.businesscard.live_v2.bean;

/**
 * Description:RTC房间信息对象
 */
public class RtcRoomInfo {
    /**
     * 房间号
     */
    public int roomId;
    /**
     * 最大语聊用户数
     */
    public int audioUserMax;
    /**
     * 最大视频用户数
     */
    public int videoUserMax;
    /**
     * 主播ID（userid）
     */
    public String creator;
    /**
     * 主播Token
     */
    public String adminToken;
    /**
     * 直播间所在圈号
     */
    public String circleId;
    /**
     * 直播ID（liveId）
     */
    public int liveId;

    /**
     * Fields are printed in alphabetical order rather than declaration order, after a Chinese
     * label.
     */
    @Override
    public String toString() {
        return "连麦房间信息：" + "RtcRoomInfo{" +
                "adminToken='" + adminToken + '\'' +
                ", audioUserMax=" + audioUserMax +
                ", circleId='" + circleId + '\'' +
                ", creator='" + creator + '\'' +
                ", liveId=" + liveId +
                ", roomId=" + roomId +
                ", videoUserMax=" + videoUserMax +
                '}';
    }
}
