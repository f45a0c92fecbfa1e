/*
 * Integer message codes for streaming: start, pause, zoom and quality callback.
 */
package com.teldetor.businesscard.live_v2.consts;

public class StreamingMsg {
    public static final int MSG_START_STREAMING = 0;
    public static final int MSG_PAUSE_STREAMING = 1;
    public static final int MSG_SET_ZOOM = 11;
    public static final int MSG_QUALITY_CALLBACK = 31;
}
