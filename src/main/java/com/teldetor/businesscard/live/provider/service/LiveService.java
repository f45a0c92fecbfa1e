/*
 * Declares Retrofit endpoints for one circle's lives: details, news, ads, status, deletion,
 * ordering, type lists, related lives, stream control, replay generation and a playback signature.
 * Every URL is absolute. GET and DELETE arguments go in the query string, and POST arguments go in
 * a form-encoded body. Most calls return Observable<JsonResult>, while delete and top return
 * Observable<Result>. The nested Control class holds int codes.
 */
package com.teldetor.businesscard.live.provider.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 直播相关API
 */

public interface LiveService {

    @GET("https://m.service.example/api/zm/circle/live")
    Observable<JsonResult> getLiveDetail(@Query("circleId") String circleId, @Query("id") long id);

    @GET("https://m.service.example/api/zm/live/newList")
    Observable<JsonResult> getLiveNews(@Query("circleId") String circleId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("https://m.service.example/api/zm/circle/circle-ad-push/")
    Observable<JsonResult> getLiveAds(@Query("circleId") String circleId, @Query("type") int type);

    @GET("https://m.service.example/api/zm/live/state")
    Observable<JsonResult> getStatus(@Query("circleId") String circleId, @Query("liveId") int liveId);

    /**
     * ids is passed as one string, so it carries whatever single or joined value the caller
     * builds.
     */
    @DELETE("https://m.service.example/api/zm/w/live/")
    Observable<Result> delete(@Query("circleId") String circleId, @Query("ids") String id);

    @GET("https://m.service.example/api/zm/live/circle/live/list/detail/")
    Observable<JsonResult> getLiveDetailByIds(@Query("circleId") String circleId, @Query("typeId") long typeId, @Query("liveIds") String lives);

    /**
     * Wire names differ from parameter names: pageItem is sent as oper and pageSize as
     * firstPageSize.
     */
    @GET("https://m.service.example/api/zm/live/circle/live/list/")
    Observable<JsonResult> getLiveListIds(@Query("circleId") String circleId, @Query("typeId") long typeId, @Query("oper") int pageItem, @Query("firstPageSize") int pageSize);

    @GET("https://m.service.example/api/zm/classifies/type/list/")
    Observable<JsonResult> getLiveUnionTypes(@Query("circleId") String circleId);

    @GET("https://m.service.example/api/zm/live/circle/type/list")
    Observable<JsonResult> getLiveTypes(@Query("circleId") String circleId);

    @FormUrlEncoded
    @POST("https://m.service.example/api/zm/w/live/circle/live/order")
    Observable<Result> top(@Field("circleId") String circleId, @Field("liveId") long liveId, @Field("typeId") long typeId, @Field("oper") String top);

    @FormUrlEncoded
    @POST("https://m.service.example/api/zm/w/live/control")
    Observable<JsonResult> liveControl(@Field("circleId") String circleId, @Field("id") int id, @Field("type") int type);

    /**
     * currentCircleId goes out as circleId, and current goes out as pageNo.
     */
    @GET("https://m.service.example/api/zm/live/circle/related-live/")
    Observable<JsonResult> getRelatedLives(@Query("circleId") String currentCircleId, @Query("liveId") int liveId, @Query("pageNo") int current, @Query("pageSize") int size);

    @FormUrlEncoded
    @POST("https://m.service.example/restful/helpProxyService/generateReplay")
    Observable<JsonResult> liveControlV2(@Field("circleId") String currentCircleId, @Field("liveId") int liveId, @Field("type") int type);

    @FormUrlEncoded
    @POST("https://m.service.example/restful/helpProxyService/encrypt/getQiniuSign")
    Observable<JsonResult> getSign(@Field("expireTime") int expireTime, @Field("playbackUrl") String url);

    /**
     * Groups int control codes as constants. As a class nested in an interface it is implicitly
     * public and static, so callers write LiveService.Control.PAUSE and so on.
     */
    class Control {
        public static final int STREAMING = 1;
        public static final int PAUSE = 2;
        public static final int STOP = 3;
        public static final int START = 4;
        public static final int RESUME = 8;
        public static final int CLOSE = 16;
        public static final int UNBUNDLE = 32;
        public static final int CHANGE = 64;
    }

}
