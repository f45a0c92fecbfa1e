/*
 * Implements the live provider requests on top of LiveService. Each method calls one endpoint,
 * maps the raw response through a converter where a typed result is needed, and wraps the stream
 * in an ObservableWrapper. The service is created once through Requester in the constructor and
 * shared by all methods. Signing, control and paging add rules of their own: a signature appended
 * to a URL, an endpoint chosen by control type, and a page offset type derived from the last live
 * id.
 */
package com.teldetor.businesscard.live.provider.impl;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.live.bean.BannerBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.LiveStateBean;
import com.teldetor.businesscard.live.converter.LiveStateConvert;
import com.teldetor.businesscard.live.converter.LiveTypeConverter;
import com.teldetor.businesscard.live.main.provider.converter.LiveDetailConverter;
import com.teldetor.businesscard.live.main.provider.converter.LiveListConverter;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.converter.LiveBannerConverter;
import com.teldetor.businesscard.live.provider.service.LiveService;

import io.reactivex.Observable;

import java.util.List;

public class LiveProviderImpl implements LiveProvider {

    private LiveService mLiveService;

    public LiveProviderImpl() {
        mLiveService = Requester.get().create(LiveService.class);
    }

    @Override
    public ObservableWrapper<Result<String>> getSign(String url) {
        // Uses liveAuth 0 for callers that pass no permission level.
        return getSign(0, url);
    }


    /**
     * 取观看签名，拼接在地址后返回；无签名时返回原地址
     *
     * @param liveAuth 直播权限
     * @param url      地址
     */
    @Override
    public ObservableWrapper<Result<String>> getSign(int liveAuth, final String url) {
        Observable<Result<String>> observable = mLiveService.getSign(liveAuth, url).map(new BaseConverterFunction<String>() {
            @Override
            protected String parse(JSONObject data) {
                // For url "v.m3u8" and result "t=1" the returned value is "v.m3u8?t=1"; a blank or
                // missing result returns url unchanged.
                String result = data.getString("result");
                if (StringUtil.isNotBlank(result)) {
                    return url + "?" + result;
                } else {
                    return url;
                }
            }
        });
        return new ObservableWrapper<>(observable);
    }

    /**
     * 直播相关操作，type为3时走V2接口
     */
    @Override
    public ObservableWrapper<Result<String>> liveControl(String bizId, final int liveId, final int type) {
        // Only type 3 goes to the V2 endpoint. Every other type uses the original one.
        Observable<JsonResult> observable = type == LiveService.Control.STOP ? mLiveService.liveControlV2(bizId, liveId, type) : mLiveService.liveControl(bizId, liveId, type);
        Observable<Result<String>> result = observable.map(new BaseConverterFunction<String>() {

            @Override
            protected String parse(JSONObject data) {
                JSONObject liveUrl = data.getJSONObject("result");
                // A missing "result" returns null for every type, including 64.
                if (liveUrl != null) {
                    // RESUME and STREAMING return the whole result object as JSON text, CHANGE
                    // returns the entire response body as JSON text, and every other type returns
                    // only result.playBackUrl, which is null when that field is missing.
                    if (type == LiveService.Control.RESUME || type == LiveService.Control.STREAMING) {
                        return liveUrl.toJSONString();
                    } else if (type == LiveService.Control.CHANGE) {
                        return data.toJSONString();
                    }
                    return liveUrl.getString("playBackUrl");
                } else {
                    return null;
                }
            }
        });
        return new ObservableWrapper<>(result);
    }

    @Override
    public ObservableWrapper<Result<List<LiveBean>>> getLiveListIds(String bizId, long lastLiveId, int type) {
        // A positive lastLiveId asks for a following page and is sent as offsetType 2, while 0 or
        // a negative id asks for the first page with offsetType 1. For example lastLiveId 57 gives
        // 2.
        final int offsetType = lastLiveId > 0 ? 2 : 1;
        Observable<Result<List<LiveBean>>> observable = mLiveService.getLiveListIds(bizId, lastLiveId, offsetType, type)
                .map(new LiveListConverter(LiveListConverter.TYPE_LIST_REFRESH));
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<List<LiveBean>>> getLiveDetailByIds(String bizId, long lastLiveUpdateTime, String ids) {
        // Uses that converter's load-more mode, unlike the refresh mode used for the id list
        // above.
        Observable<Result<List<LiveBean>>> observable = mLiveService.getLiveDetailByIds(bizId, lastLiveUpdateTime, ids)
                .map(new LiveListConverter(LiveListConverter.TYPE_LIST_LOAD_MORE));
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<List<LiveBean>>> getRelatedLives(String bizId, int liveTagId, int my, int start) {
        // Related lives and news use the same converter without a mode argument.
        Observable<Result<List<LiveBean>>> observable = mLiveService.getRelatedLives(bizId, liveTagId, my, start)
                .map(new LiveListConverter());
        return new ObservableWrapper<>(observable);
    }

    @Override
    public ObservableWrapper<Result<LiveBean>> getLiveDetail(String bizId, long liveId) {
        return new ObservableWrapper<>(mLiveService.getLiveDetail(bizId, liveId).map(new LiveDetailConverter()));
    }

    @Override
    public ObservableWrapper<Result> top(String bizId, long bid, long topTime, boolean isTop) {
        String topType = isTop ? "1" : "2";
        // top and delete return the raw service result with no converter, so callers see only its
        // status.
        return new ObservableWrapper<>(mLiveService.top(bizId, bid, topTime, topType));
    }

    @Override
    public ObservableWrapper<Result> delete(String bizId, String liveId) {
        return new ObservableWrapper<>(mLiveService.delete(bizId, liveId));
    }

    @Override
    public ObservableWrapper<Result<List<TypeBean>>> getLiveTypes(String bizId) {
        // Both type lists use LiveTypeConverter and differ only in the endpoint and in whether
        // bizId or userid is sent.
        return new ObservableWrapper<>(mLiveService.getLiveTypes(bizId).map(new LiveTypeConverter()));
    }

    @Override
    public ObservableWrapper<Result<List<TypeBean>>> getLiveUnionTypes(String userid) {
        return new ObservableWrapper<>(mLiveService.getLiveUnionTypes(userid).map(new LiveTypeConverter()));
    }

    @Override
    public ObservableWrapper<Result<List<LiveBean>>> getLiveNews(String bizId, int start, int number) {
        return new ObservableWrapper<>(mLiveService.getLiveNews(bizId, start, number).map(new LiveListConverter()));
    }

    @Override
    public ObservableWrapper<Result<List<BannerBean>>> getAds(String bizId) {
        // Ads are fetched with a fixed second argument of 0 and parsed with banner converter type
        // 1. That converter reads the "result" array with picUrl and linkUrl, unlike the account
        // banner, which reads "results".
        return new ObservableWrapper<>(mLiveService.getLiveAds(bizId, 0).map(new LiveBannerConverter(1)));
    }

    @Override
    public ObservableWrapper<Result<LiveStateBean>> getStatus(String bizId, int liveId) {
        return new ObservableWrapper<>(mLiveService.getStatus(bizId, liveId).map(new LiveStateConvert()));
    }


}
