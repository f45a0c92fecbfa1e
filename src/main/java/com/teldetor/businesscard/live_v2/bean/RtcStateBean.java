/*
 * Public-field state record holding queue ID, room ID and uToken.
 */
package com.teldetor.businesscard.live_v2.bean;

/**
 * Description:状态Bean
 */
public class RtcStateBean {
    public int queueId;
    public int roomId;
    public String uToken;
}
