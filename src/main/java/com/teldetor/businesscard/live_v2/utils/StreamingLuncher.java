/*
 * Defines the type codes VIDEO 1, AUDIO 2 and DOC_VIDEO 3.
 */
package com.teldetor.businesscard.live_v2.utils;

public class StreamingLuncher {
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final int DOC_VIDEO = 3;

    public static void startStreaming() {
    }
}
