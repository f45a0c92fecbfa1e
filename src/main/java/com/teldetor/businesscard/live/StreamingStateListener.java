/*
 * Listens to a StreamingFragment on behalf of a VideoStreamingActivity. The streaming callback
 * does nothing, and the finish callback closes the activity passed in at construction.
 */
package com.teldetor.businesscard.live;

import com.teldetor.businesscard.live.streaming.StreamingFragment;

class StreamingStateListener implements StreamingFragment.OnStateChangedListener {
    final VideoStreamingActivity activity;

    StreamingStateListener(VideoStreamingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onStreaming() {
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
