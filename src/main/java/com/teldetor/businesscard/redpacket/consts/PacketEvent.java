/*
 * Holds one public static string constant, a dotted key named within the app's package.
 */
package com.teldetor.businesscard.redpacket.consts;

public class PacketEvent {
    public static String CLOSE_SENT_PACKET_ACTIVITY = "com.teldetor.businesscard.redpacket.ui.close_sent_packet_activity";
}
