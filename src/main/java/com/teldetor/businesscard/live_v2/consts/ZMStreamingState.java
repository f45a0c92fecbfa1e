/*
 * Seven streaming states, from NONE to ERROR, with no attached codes.
 */
package com.teldetor.businesscard.live_v2.consts;

public enum  ZMStreamingState{
    NONE,READY,CONNECTING,STREAMING,PAUSE,FINISHED,ERROR
}
