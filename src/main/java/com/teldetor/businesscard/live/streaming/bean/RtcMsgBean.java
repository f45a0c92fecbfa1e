/*
 * Plain data holder for one real-time call message. It carries the queue, type, room and time
 * values, and its toString prints all four fields.
 */
package com.teldetor.businesscard.live.streaming.bean;

public class RtcMsgBean {
    public int queueId;
    public int msgType;
    public long cTime;
    public int roomId;

    @Override
    public String toString() {
        return "RtcMsgBean{" +
                "queueId=" + queueId +
                ", msgType=" + msgType +
                ", cTime=" + cTime +
                ", roomId=" + roomId +
                '}';
    }
}
