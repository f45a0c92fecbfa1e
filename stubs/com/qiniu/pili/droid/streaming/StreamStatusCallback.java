// Stand-in for com.qiniu.pili.droid.streaming.StreamStatusCallback (PLDroidMediaStreaming SDK).
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
