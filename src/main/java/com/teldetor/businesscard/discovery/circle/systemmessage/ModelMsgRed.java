/*
 * A plain holder of three public int counters, with no methods of its own.
 */
package com.teldetor.businesscard.discovery.circle.systemmessage;

/**
 * 圈子消息——小红点提示
 */
public class ModelMsgRed {
    public int iCount;
    public int rCount;
    public int sCount;
}
