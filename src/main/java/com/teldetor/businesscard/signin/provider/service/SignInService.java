/*
 * Declares the Retrofit endpoints for the sign-in feature. Each method returns an RxJava
 * Observable, and its HTTP call runs on subscription. POST methods marked FormUrlEncoded send
 * their Field arguments as a form body, while GET methods send Query parameters. Each annotation
 * holds an absolute address, so Retrofit ignores the client's base URL for these calls.
 */
package com.teldetor.businesscard.signin.provider.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @description 签到的接口
 */

public interface SignInService {
    /**
     * Every argument is a String, so callers format the remind flag and time themselves; Retrofit
     * leaves out any field passed as null.
     */
    @FormUrlEncoded
    @POST("https://api.signin.example/restful/singnedProxyService/setRemindTime")
    Observable<Result> setWarnTime(@Field("needRemind") String needRemind, @Field("planId") String planId, @Field("remindTime") String remindTime);


    @GET("https://api.signin.example/restful/singnedProxyService/getRemindTime")
    Observable<JsonResult> getWarnTime(@Query("planId") String planId);

    @GET("https://api.signin.example/restful/singnedProxyService/getSignPlan")
    Observable<JsonResult> getSignPlan(@Query("planId") String planId);

    /**
     * planId selects the plan to edit; unlike createSignPlan, no startDate field is sent.
     */
    @FormUrlEncoded
    @POST("https://api.signin.example/restful/singnedProxyService/editSignPlan")
    Observable<Result> editSignPlan(@Field("circleId")String circleId, @Field("planId") String planId,
                                     @Field("endDate") String endDate, @Field("planDesc") String planDesc,
                                     @Field("planName") String planName, @Field("remindTime") String remindTime);

    @GET("https://api.signin.example/restful/posterProxyService/getCategoryResourcePackage")
    Observable<JsonResult> getPics(@Query("businessCode") String businessCode, @Query("roleCode") String roleCode);

    @GET("https://api.signin.example/restful/singnedProxyService/getPlanDayInfo")
    Observable<JsonResult> getPlanDayInfo(@Query("circleId") String circleId, @Query("date") String date);

    /**
     * Calls the same endpoint as getSignInfo, but queries by circle and date instead of by
     * signedId.
     */
    @GET("https://api.signin.example/restful/singnedProxyService/getSignedInfo")
    Observable<JsonResult> getInfo(@Query("circleId") String circleId, @Query("date") String date);


    /**
     * Text, picture, video and voice fields all travel in one form. Null arguments are omitted, so
     * a sign-in sends only the parts it uses.
     */
    @FormUrlEncoded
    @POST("https://api.signin.example/restful/singnedProxyService/doSign")
    Observable<JsonResult> doSign(@Field("circleId") String circleId, @Field("planId") String planId,
                                  @Field("signedText") String signedText, @Field("signedPicUrl") String signedPicUrl,
                                  @Field("signedType") String signedType, @Field("signedVideoUrl") String signedVideoUrl,
                                  @Field("signedVoiceDuration") String signedVoiceDuration, @Field("signedVoiceUrl") String signedVoiceUrl);


    @GET("https://api.signin.example/restful/singnedProxyService/getSignedInfo")
    Observable<JsonResult> getSignInfo(@Query("signedId") String signedId);

    //创建打卡活动
    @FormUrlEncoded
    @POST("https://api.signin.example/restful/singnedProxyService/createSignPlan")
    Observable<JsonResult> createSignPlan(@Field("circleId") String circleId, @Field("startDate") String startDate, @Field("endDate") String endDate, @Field("planDesc") String planDesc, @Field("planName") String planName, @Field("remindTime") String remindTime);


    /**
     * isManager is an int, written into the query as its decimal text.
     */
    @GET("https://api.signin.example/restful/singnedProxyService/getCalendarInfo")
    Observable<JsonResult> getCalendarDate(@Query("circleId") String circleId, @Query("planId") String planId, @Query("isManager") int isManager);

}
