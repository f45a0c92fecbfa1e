/*
 * Handles the card-exchange sound reminder switch by forwarding the state to a SoundTipService.
 * Each call wraps the service's observable in an ObservableWrapper for callers.
 */
package com.teldetor.businesscard.account.pcenter.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.account.pcenter.provider.SoundTipProvider;
import com.teldetor.businesscard.account.pcenter.provider.service.SoundTipService;
import com.teldetor.businesscard.common.http.Requester;

/**
 * 声音提醒Provider实现
 */

public class SoundTipProviderImpl implements SoundTipProvider {
    private SoundTipService mSoundTipService;

    public SoundTipProviderImpl() {
        // Each provider instance builds its service once, through the shared Requester, and reuses
        // it for every call.
        mSoundTipService = Requester.get().create(SoundTipService.class);
    }

    /**
     * 交换名片声音提醒开关设置
     *
     * @param state 状态 0：关闭；1：开启
     * @return Observable<Result>
     */
    @Override
    public ObservableWrapper<Result> getSoundTipSwitch(int state) {
        // The state is not range-checked here, so values other than 0 or 1 reach the service
        // unchanged.
        return new ObservableWrapper<>(mSoundTipService.getSoundTipSwitch(state));
    }
}
