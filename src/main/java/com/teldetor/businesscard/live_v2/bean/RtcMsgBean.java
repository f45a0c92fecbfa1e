/*
 * Public-field message record: room, queue, a long cTime and msgType.
 */
package com.teldetor.businesscard.live_v2.bean;

/**
 * Description:消息Bean
 */
public class RtcMsgBean {
    public int roomId;
    public int queueId;
    public long cTime;
    public int msgType;
}
