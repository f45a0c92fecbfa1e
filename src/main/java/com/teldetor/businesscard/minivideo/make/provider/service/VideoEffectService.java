/*
 * Retrofit GET for the effect list with type and hpFlag as query parameters, returning raw JSON
 * for the provider to convert.
 */
package com.teldetor.businesscard.minivideo.make.provider.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoEffectService {
    @GET("https://m.media.example/api/zm/live/material/list/")
    Observable<JsonResult> getVideoEffects(@Query("type") String type,@Query("hpFlag") int hpFlag);
}
