package com.teldetor.businesscard.live.provider;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.observable.ObservableWrapper;

/**
 * Both calls carry the same sign and signType pair, and checkSmsCode adds the entered code.
 * sendSmsCode takes type before sign.
 */
public interface LiveWatchProvider {
    /**
     * 发送短信验证码
     *
     * @param sign       签名
     * @param type       类型
     * @param signType   签名方式
     */
    ObservableWrapper<MapResult> sendSmsCode(String type, String sign, String signType);

    /**
     * 校验验证码
     *
     * @param sms        验证码
     * @param sign       签名
     * @param type       类型
     * @param signType   签名方式
     */
    ObservableWrapper<MapResult> checkSmsCode(String sms, String type, String sign, String signType);

}
