/*
 * A Retrofit interface for the ad endpoints. Each call returns an Observable of Result whose body
 * is parsed by the class named in @ResponseConverter. The splash call uses AdSplashConverter. Both
 * carousel calls hit the same absolute ad-scene URL with HomeAdConverter and differ only in the
 * query parameter: liveType or attentionFlag. An absolute URL in @GET makes Retrofit ignore the
 * base URL.
 */
package com.teldetor.businesscard.ad.provider;

import com.teldetor.businesscard.ad.entity.AdEntity;
import com.teldetor.businesscard.ad.entity.AdSplashEntity;
import com.teldetor.businesscard.ad.provider.converter.AdSplashConverter;
import com.teldetor.businesscard.ad.provider.converter.HomeAdConverter;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdService {

    /**
     * 获取启动页广告
     */
    @GET("https://m.example/api/zm/advertisement/typeinfo/")
    @ResponseConverter(AdSplashConverter.class)
    Observable<Result<AdSplashEntity>> getSplashAd();

    /**
     * 按类型获取轮播广告
     *
     * @param liveType 类型
     */
    @GET("https://m.example/api/zm/ad-scene")
    @ResponseConverter(HomeAdConverter.class)
    Observable<Result<List<AdEntity>>> getByType(@Query("liveType") long liveType);

    /**
     * 获取关注轮播广告
     */
    @GET("https://m.example/api/zm/ad-scene")
    @ResponseConverter(HomeAdConverter.class)
    Observable<Result<List<AdEntity>>> getAttention(@Query("attentionFlag") int attentionFlag);

}
