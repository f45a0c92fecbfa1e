/*
 * Declares Retrofit endpoints for live lists, live type lists, a user's live browse history and
 * banners. Each method builds one HTTP request from its parameters and returns an RxJava
 * Observable of JsonResult. Every URL is absolute, so the client's base URL is not used.
 */
package com.teldetor.businesscard.live.provider.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveAccountService {

    /**
     * Parameter names differ from wire names: the state argument goes out as oper and targetState
     * as state, and every value is sent as a string.
     */
    @GET("https://m.service.example/api/zm/v2/live/list/")
    Observable<JsonResult> getLiveList(@Query("typeId") String typeId, @Query("oper") String state,
                                       @Query("dataType") String dataType,
                                       @Query("state") String targetState,
                                       @Query("firstQueryTime") String firstQueryTime,
                                       @Query("pageNo") String pageNo,
                                       @Query("pageSize") String pageSize);

    @GET("https://m.service.example/api/zm/live/type/list/")
    Observable<JsonResult> getLiveTypeList(@Query("parentId") String parentId, @Query("dataType") String dataType, @Query("state") String targetState);

    @FormUrlEncoded
    @POST("https://m.service.example/restful/biProxyService/user/liveBrowse")
    Observable<JsonResult> getLivePlayRecordList(@Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    @GET("https://m.service.example/api/zm/ad-scene")
    Observable<JsonResult> getBanner(@Query("liveType") String liveType);

}
