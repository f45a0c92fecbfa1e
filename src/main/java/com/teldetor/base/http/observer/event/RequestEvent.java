package com.teldetor.base.http.observer.event;

/**
 * 请求周期事件
 *
 */

public interface RequestEvent<T> {

    /**
     * 发送请求之前触发，可做一些准备工作
     */
    void onPreRequest();

    /**
     * 发送请求之后触发
     */
    void onPostRequest();

    /**
     * 请求成功
     */
    void onSuccess(T result);

    /**
     * 请求失败
     */
    void onFailure(int code, String message);

    /**
     * 请求结束
     */
    void onFinish();
}
