/*
 * Status queries for an RTC recorded live stream.
 */
package com.teldetor.businesscard.live_v2.presenter;

/**
 * rtc录制直播
 */
public interface IRtcStreamingPresenter {

    /**
     * 是否在推流
     */
    public boolean isStreaming();

    boolean isEnoughVice();
}
