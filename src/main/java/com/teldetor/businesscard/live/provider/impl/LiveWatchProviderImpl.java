/*
 * Wraps the watch verification requests of LiveWatchService: one sends an SMS code for an account,
 * business id and phone, and the other checks a code the user entered. No converter is applied, so
 * callers receive the service's MapResult unchanged inside an ObservableWrapper.
 */
package com.teldetor.businesscard.live.provider.impl;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.live.provider.LiveWatchProvider;
import com.teldetor.businesscard.live.provider.service.LiveWatchService;

import io.reactivex.Observable;

public class LiveWatchProviderImpl implements LiveWatchProvider {

    private LiveWatchService mWatchService;

    public LiveWatchProviderImpl() {
        mWatchService = Requester.get().create(LiveWatchService.class);
    }


    @Override
    public ObservableWrapper<MapResult> sendSmsCode(String account, String bizId, String phone) {
        // The send request goes to the service method named sendWatermark.
        Observable<MapResult> observable = mWatchService.sendWatermark(account, bizId, phone);
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<MapResult> checkSmsCode(String account, String bizId, String phone, String code) {
        Observable<MapResult> observable = mWatchService.verifySmsCode(account, bizId, phone, code);
        return new ObservableWrapper<>(observable);
    }
}
