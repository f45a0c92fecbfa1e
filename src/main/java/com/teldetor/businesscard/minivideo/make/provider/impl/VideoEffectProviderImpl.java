/*
 * Fetches the video effect list for a type and flag. It returns a disk-cached copy of an earlier
 * response when one exists and otherwise goes to the network. The network path maps the raw JSON
 * to a bean list and also writes the whole response into the cache for 604800 seconds (7 × 24 ×
 * 3600, one week), under a key built from the type. The key comes from the cacheType field, which
 * both public fetch methods set first, so getKey and the mapping step depend on that order.
 */
package com.teldetor.businesscard.minivideo.make.provider.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.util.ACache;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.minivideo.make.constant.MiniConstant;
import com.teldetor.businesscard.minivideo.make.entity.VideoEffectBean;
import com.teldetor.businesscard.minivideo.make.provider.VideoEffectProvider;
import com.teldetor.businesscard.minivideo.make.provider.service.VideoEffectService;

import io.reactivex.Observable;

import java.util.List;

public class VideoEffectProviderImpl implements VideoEffectProvider {
    /**
     * Key prefix with the type appended, so type "3" is stored under "effect_cache3".
     */
    public static final String EFFECT_CACHE = "effect_cache";
    ACache aCache = ACache.get(App.app.getApplicationContext(), MiniConstant.PATH_MINIVIDEO_CACHE);
    /**
     * Read by getKey and set by each public fetch method, so a call for another type on the same
     * instance changes the key used afterwards.
     */
    public String cacheType;

    @Override
    public ObservableWrapper<Result<List<VideoEffectBean>>> getVideoEffects(String type, int hpFlag) {
        cacheType = type;
        ObservableWrapper observableWrapper = null;
        try {
            observableWrapper = getEffectCache(type);
        } catch (Exception e) {
            // A cached entry that cannot be parsed is blanked and removed, so the next call does
            // not fail on it again. The method then falls through to the network.
            aCache.put(getKey(), "");
            aCache.remove(getKey());
        }
        if (observableWrapper != null)
        {
            getResultObservable(type,hpFlag);
            return observableWrapper;
        }
        Observable<Result<List<VideoEffectBean>>> observable = getResultObservable(type,hpFlag);
        return new ObservableWrapper(observable);

    }

    @Override
    public Observable<Result<List<VideoEffectBean>>> getResultObservable(String type, int hpFlag) {
        cacheType = type;
        return getResultObservable(Requester.get().create(VideoEffectService.class)
                .getVideoEffects(type, hpFlag));
    }

    /**
     * 获取一周内缓存
     */
    @Nullable
    public ObservableWrapper<Result<List<VideoEffectBean>>> getEffectCache(String type) {
        String key = getKey();
        String effectCache = aCache.getAsString(key);
        if (StringUtil.isNotBlank(effectCache))
        {
            Result<List<VideoEffectBean>> result = new Result<>();
            JSONObject cacheJson = JSONObject.parseObject(effectCache);
            result.code = cacheJson.getIntValue("code");
            result.message = cacheJson.getString("message");
            result.data = JSONObject.parseArray(cacheJson.getString("result"),VideoEffectBean.class);
            Observable<Result<List<VideoEffectBean>>> observable = Observable.just(result);
            return new ObservableWrapper<>(observable);
        }
        return null;

    }

    @NonNull
    public String getKey() {
        return EFFECT_CACHE + cacheType;
    }

    public Observable<Result<List<VideoEffectBean>>> getResultObservable(Observable<JsonResult> observable) {
        // Captured here rather than inside parse, so the response is saved under the type that was
        // requested even if cacheType changes before the response arrives.
        final String key = getKey();
        return observable.map(new BaseConverterFunction<List<VideoEffectBean>>() {
            @Override
            protected List<VideoEffectBean> parse(JSONObject json) {
                // Null JSON or a missing result array yields null and leaves the cache untouched.
                if (json == null || json.getJSONArray("result") == null) {
                    return null;
                }
                // 缓存一周（秒）
                aCache.put(key, json.toJSONString(), 604800);
                return JSONObject.parseArray(json.getString("result"), VideoEffectBean.class);
            }
        });
    }
}
