/*
 * Defines the string type codes for red packets and the integer status values a packet can have.
 */
package com.teldetor.businesscard.redpacket.consts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 红包类型与状态
 */

public class PacketConsts {
    public static final String PACKET_OF_RANDOM="random";
    /**
     * CommonPacketFragment.send puts this value in its parameters as typeCode.
     */
    public static final String PACKET_OF_ORDINARY="ordinary";
    public static final int PACKET_RECEIVING = 1;
    public static final int PACKET_SPEND = 2;
    public static final int PACKET_OUT_TIME = 3;
    public static final int PACKET_RECEIVED = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PacketStatus{}
}
