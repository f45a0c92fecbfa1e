/*
 * Exposes the account-side live requests as ObservableWrapper results. Each method calls the
 * matching LiveAccountService endpoint, maps the raw response through a converter, and wraps the
 * mapped stream. The service is created once in the constructor through Requester and shared by
 * all three methods.
 */
package com.teldetor.businesscard.live.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.live.bean.BannerBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.LiveAccountProvider;
import com.teldetor.businesscard.live.provider.converter.LiveBannerConverter;
import com.teldetor.businesscard.live.provider.converter.LiveListConverter;
import com.teldetor.businesscard.live.provider.converter.LivePlayRecordConverter;
import com.teldetor.businesscard.live.provider.service.LiveAccountService;

import io.reactivex.Observable;

import java.util.List;

public class LiveAccountProviderImpl implements LiveAccountProvider {

    private LiveAccountService mService;

    public LiveAccountProviderImpl() {
        mService = Requester.get().create(LiveAccountService.class);
    }

    @Override
    public ObservableWrapper<Result<List<BannerBean>>> getBanner(String bizId) {
        // The default converter has type 0, so the banner is read from the "results" array with
        // pic, range and link, unlike the ads request that uses type 1.
        Observable<Result<List<BannerBean>>> observable = mService.getBanner(bizId)
                .map(new LiveBannerConverter());
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<List<LiveBean>>> getLiveList(String bizId, String id, String lastId, String liveTagId, String liveState, String pageType, String visitorId) {
        Observable<Result<List<LiveBean>>> observable = mService.getLiveList(bizId, id, lastId, liveTagId, liveState, pageType, visitorId)
                .map(new LiveListConverter());
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<List<LiveBean>>> getLivePlayRecordList(String userid, String number) {
        Observable<Result<List<LiveBean>>> observable = mService.getLivePlayRecordList(userid, number)
                .map(new LivePlayRecordConverter());
        return new ObservableWrapper<>(observable);
    }
}
