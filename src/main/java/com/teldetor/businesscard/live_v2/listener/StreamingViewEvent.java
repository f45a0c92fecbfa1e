/*
 * View-layer hooks a streaming screen calls at set points: after the view initialises, before the
 * start click is handled, and after it shows the streaming, connecting, paused or error state.
 */
package com.teldetor.businesscard.live_v2.listener;

public interface StreamingViewEvent {

    /**
     * 完成初始化时
     */
    void afterInitView();

    /**
     * 在点击start按钮后，preGetStreamingUrl().addOnConnectingListener()回调中
     * addOnConnectingListener()
     *
     * @return return true to block default works;
     */
    boolean beforeStartClicked();

    /**
     * 在推流成功时
     * addOnStreamingListener()
     */
    void afterShowStreaming();

    /**
     * 在StreamStatusCallback()中调用
     * addOnConnectingListener()
     * addOnReadyListener()
     */
    void afterShowOnConnecting();

    /**
     * 暂停时，在onStateHandled()返回false时调用
     * addOnPauseStreamingListener()
     */
    void afterShowPause();

    /**
     * 推流出现错误时调用
     * addOnStreamingErrorListener()
     */
    void afterShowStreeamingError();

    /**
     * No-op implementation whose void hooks do nothing, for overriding only the ones needed.
     */
    static class Simple implements StreamingViewEvent {

        @Override
        public void afterShowOnConnecting() {

        }

        @Override
        public void afterShowPause() {

        }

        @Override
        public void afterShowStreaming() {

        }

        @Override
        public void afterShowStreeamingError() {

        }

        @Override
        public void afterInitView() {

        }

        @Override
        public boolean beforeStartClicked() {
            // False lets the default start work go ahead; returning true would block it.
            return false;
        }
    }
}
