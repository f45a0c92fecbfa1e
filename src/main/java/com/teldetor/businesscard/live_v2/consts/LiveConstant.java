/*
 * Event key for the drag view plus RTC player type codes.
 */
package com.teldetor.businesscard.live_v2.consts;

public class LiveConstant {
    public static final String SHOW_DRAG_VIEW_EVENT = "show_drag_view_event";
    /**
     * 10 000 ms, i.e. ten seconds.
     */
    public static final int SHOW_DRAG_VIEW_TIME = 1000 * 10;

    public static class RTCPlayerType {
        public static final int VIDEO = 1024;
        public static final int AUDIO = 2048;
    }

}
