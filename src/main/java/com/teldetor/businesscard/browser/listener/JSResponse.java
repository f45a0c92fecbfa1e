package com.teldetor.businesscard.browser.listener;

/**
 * JS调用结果回调的接口
 */
public interface JSResponse {

    /**
     * JS向Native通信的时候，Native反馈给JS的消息
     * @param msg 反馈消息
     */
    void onResponse(String msg);
}
