package com.teldetor.qrcode.listener;

/**
 * 扫码结果回调
 */
public interface OnQrCodeListener {

    /**
     * @param result 二维码中的文本
     */
    void onHandleResult(String result);
}
