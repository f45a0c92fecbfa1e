/*
 * Declares one Retrofit GET call. It returns an Observable of a page of lives for a circle,
 * selected by circleId, pageNo and pageSize. LiveListConverter is named as the converter for its
 * response.
 */
package com.teldetor.businesscard.live.main.provider.service;

import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.provider.converter.LiveListConverter;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The URL in the annotation is absolute, so Retrofit uses it as given instead of resolving it
 * against the base URL.
 */
public interface LiveService {

    /**
     *最新直播
     */
    @GET("https://m.service.example/api/zm/live/newList")
    @ResponseConverter(LiveListConverter.class)
    Observable<Result<List<LiveBean>>> getNewest(@Query("circleId") String circleId,
          @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

}
