// Stand-in for the PLDroidRTCStreaming SDK: the far side of RTCMediaStreamingManager, in place of the RTC cloud.
// A user on another phone joins or leaves a room that a manager of this process started; the manager then
// hears of it as from the cloud (onUserJoinConference, a remote window attached).
package com.qiniu.pili.droid.rtcstreaming;

import java.util.ArrayList;
import java.util.List;

public final class RtcServer {

    private static final List<RTCMediaStreamingManager> OPEN = new ArrayList<>();

    private RtcServer() {
    }

    static synchronized void opened(RTCMediaStreamingManager manager) {
        if (!OPEN.contains(manager)) {
            OPEN.add(manager);
        }
    }

    static synchronized void closed(RTCMediaStreamingManager manager) {
        OPEN.remove(manager);
    }

    /** The user of another phone joins the room; false when no manager here has it open. */
    public static boolean join(String roomName, String userId) {
        boolean found = false;
        for (RTCMediaStreamingManager manager : open()) {
            if (roomName.equals(manager.getRoomName())) {
                manager.addParticipant(userId);
                found = true;
            }
        }
        return found;
    }

    /** The user of another phone leaves the room. */
    public static void leave(String roomName, String userId) {
        for (RTCMediaStreamingManager manager : open()) {
            if (roomName.equals(manager.getRoomName())) {
                manager.leave(userId);
            }
        }
    }

    private static synchronized List<RTCMediaStreamingManager> open() {
        return new ArrayList<>(OPEN);
    }
}
