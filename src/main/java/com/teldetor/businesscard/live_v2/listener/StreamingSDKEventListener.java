/*
 * Callbacks around streaming SDK setup and start: before initialisation, after configuration with
 * whether initialisation succeeded, when initialisation finishes, and when startStreaming() is
 * invoked with its success flag.
 */
package com.teldetor.businesscard.live_v2.listener;

public interface StreamingSDKEventListener {
    /**
     * 初始化准备
     */
    public void onPreInit();

    /**
     * 配置
     */
    public void onPostConfig(boolean initSucc);

    /**
     * 完成初始化
     */
    public void onInitFinish();

    /**
     * 当点击startStreaming()时回调
     */
    public void onStartStreamingInvoked(boolean succ);

    /**
     * No-op implementation so callers can override only the callbacks they need.
     */
    static class Simple implements StreamingSDKEventListener {

        @Override
        public void onPreInit() {

        }

        @Override
        public void onPostConfig(boolean initSucc) {

        }

        @Override
        public void onInitFinish() {

        }

        @Override
        public void onStartStreamingInvoked(boolean succ) {

        }

    }

}
