package com.teldetor.businesscard.account.pcenter.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;

/**
 * 声音提醒Provider
 */

public interface SoundTipProvider {
    /**
     * 交换名片声音提醒开关设置
     * @param state 状态 0：关闭；1：开启
     * @return 响应状态码
     */
    ObservableWrapper<Result> getSoundTipSwitch(int state);
}
