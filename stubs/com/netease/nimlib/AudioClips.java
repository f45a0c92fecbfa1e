// Stand-in for the NetEase NIM SDK: the lengths of the clips the stand-in AudioRecorder made, so that the stand-in
// AudioPlayer can play them for as long as they were recorded.
package com.netease.nimlib;

import java.util.HashMap;
import java.util.Map;

public final class AudioClips {
    private static final Map<String, Long> DURATIONS = new HashMap<>();

    private AudioClips() {
    }

    public static synchronized void put(String path, long durationMs) {
        DURATIONS.put(path, durationMs);
    }

    /** The recorded length in ms, or 0 for a file the recorder did not make. */
    public static synchronized long get(String path) {
        Long duration = DURATIONS.get(path);
        return duration == null ? 0 : duration;
    }
}
