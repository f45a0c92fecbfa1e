/*
 * Declares two Retrofit calls on one absolute whitelist path that differ only by HTTP method. One
 * is a GET with query parameters, and the other is a form-encoded POST that adds the code as msg;
 * each returns Observable<MapResult>.
 */
package com.teldetor.businesscard.live.provider.service;

import com.teldetor.base.http.bean.MapResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveWatchService {

    @GET("https://m.service.example/api/live/whitelist/phone/verify/msg")
    Observable<MapResult> sendWatermark(@Query("circleId") String circleId, @Query("liveId") String liveId, @Query("phone") String phone);

    @FormUrlEncoded
    @POST("https://m.service.example/api/live/whitelist/phone/verify/msg")
    Observable<MapResult> verifySmsCode(@Field("circleId") String circleId, @Field("liveId") String liveId, @Field("phone") String phone, @Field("msg") String code);

}
