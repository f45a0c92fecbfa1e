/*
 * Callbacks for when streaming finishes or is paused.
 */
package com.teldetor.businesscard.live_v2.listener;

public interface StreamingStateChangeEvent {

    public void onStreamingFinish();

    public void onStreamingPause();

}
