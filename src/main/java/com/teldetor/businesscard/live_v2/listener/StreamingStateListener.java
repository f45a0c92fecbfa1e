/*
 * Push-stream state callbacks for ready, connecting, streaming, closing, paused and error states,
 * plus the result code of creating a relay.
 */
package com.teldetor.businesscard.live_v2.listener;

public interface StreamingStateListener {
    /**在调用prepare后连接中段建立时的状态回调*/
    void onReady();
    /**开始推流时的状态回调，此回调执行仅标志流媒体开始上传数据*/
    void onConnecting();
    void onStreaming();
    /**关闭流之前的状态回调*/
    void onCloseStreaming();
    /**暂停推流时的状态回调*/
    void onPauseStreaming();
    void onStreamingError();
    /**
     * 回调线程：主线程
     * @param resultCode 0标识成功，其他失败
     */
    void onFinishCreateRelay(int resultCode);

    /**
     * No-op implementation with empty bodies, so a subclass overrides only the states it cares
     * about and ignores the rest.
     */
    static class Simple implements StreamingStateListener{

        @Override
        public void onReady() {

        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onStreaming() {

        }

        @Override
        public void onCloseStreaming() {

        }

        @Override
        public void onPauseStreaming() {

        }

        @Override
        public void onStreamingError() {

        }

        @Override
        public void onFinishCreateRelay(int resultCode) {

        }
    }

}
