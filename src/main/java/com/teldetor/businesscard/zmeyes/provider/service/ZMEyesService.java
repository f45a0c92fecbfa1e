/*
 * Declares the Retrofit endpoints for the ZMEyes live-monitoring feature. Each method returns an
 * RxJava Observable that makes its HTTP call when subscribed. Every path is a full absolute
 * address, so these calls do not use the Retrofit base URL. Read calls send their arguments as
 * query parameters. The create and save calls send form-encoded fields to the same live path and
 * differ by HTTP method.
 */
package com.teldetor.businesscard.zmeyes.provider.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * createLive (PUT) and saveLive (POST) send the same twelve form fields. saveLive adds a liveId
 * field and returns Result<Void>, while createLive returns the raw JsonResult. Int fields such as
 * liveAuth and type are always sent, whereas a String query or field value left null is omitted by
 * Retrofit.
 */
public interface ZMEyesService {
    /**
     * 掌门视频回看
     */
    @GET("https://m.app.example/api/zm/live/eye/playback-dates")
    Observable<JsonResult> getZMEVideoDateList(@Query("circleId") String circleId, @Query("userId") String userId, @Query("liveId") String liveId);

    /**
     * Hits the same endpoint as getBuyZMEyesUrl, so the two requests are identical on the wire.
     */
    @GET("https://m.app.example/api/zm/live/eye/mallurl")
    Observable<JsonResult> getZMEMallInfo();

    @GET("https://m.app.example/api/zm/live/eye/mallurl")
    Observable<JsonResult> getBuyZMEyesUrl();

    /**
     * Keyed by circle and user only, with no liveId, unlike the playback date list.
     */
    @GET("https://m.app.example/api/zm/live/eye/cloudinfo")
    Observable<JsonResult> getZMECloudInfo(@Query("circleId") String circleId, @Query("userId") String userId);

    /**
     * 掌门视频回看
     */
    @GET("https://m.app.example/api/zm/live/eye/playbacks")
    Observable<JsonResult> getZMEVideoPice(@Query("circleId") String circleId, @Query("liveId") String liveId, @Query("time") String time);

    /**
     * 掌门眼详情
     */
    @GET("https://m.app.example/api/zm/live/eye/live-info")
    Observable<JsonResult> getPacketDetail(@Query("ids") String ids, @Query("circleId") String circleId);

    /**
     * 掌门眼 看列表回放列表
     */
    @GET("https://m.app.example/api/zm/live/eye/list")
    Observable<JsonResult> getZMEyesWatchList(@Query("circleId") String circleId, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * 创建掌门眼
     */
    @FormUrlEncoded
    @PUT("https://m.app.example/api/zm/w/live/")
    Observable<JsonResult> createLive(@Field("authData") String authData, @Field("bizId") String bizId, @Field("liveAuth") int liveAuth, @Field("liveDesc") String liveDesc, @Field("livePic") String livePic
            , @Field("liveSource") int liveSource, @Field("liveState") String liveState, @Field("liveTitle") String liveTitle, @Field("liveType") int liveType, @Field("liveTypeIds") String liveTypeIds
            , @Field("singleChargeMoney") String singleChargeMoney, @Field("type") int type);

    /**
     * 保存掌门眼
     */
    @FormUrlEncoded
    @POST("https://m.app.example/api/zm/w/live/")
    Observable<Result<Void>> saveLive(@Field("authData") String authData, @Field("bizId") String bizId, @Field("liveAuth") int liveAuth, @Field("liveDesc") String liveDesc, @Field("livePic") String livePic
            , @Field("liveSource") int liveSource, @Field("liveState") String liveState, @Field("liveTitle") String liveTitle, @Field("liveType") int liveType, @Field("liveTypeIds") String liveTypeIds
            , @Field("singleChargeMoney") String singleChargeMoney, @Field("type") int type, @Field("liveId") String liveId);

    /**
     * 直播类型
     */
    @GET("https://m.app.example/api/zm/live/circle/type/list")
    Observable<JsonResult> getLiveTypes(@Query("circleId") String circleId);
}
