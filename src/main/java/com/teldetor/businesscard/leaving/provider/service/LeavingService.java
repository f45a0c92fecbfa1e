/*
 * Retrofit endpoints for a group's message board: a GET pages through messages by group id, page
 * number and page size, and a form-encoded POST adds message text to a group, each returning an
 * RxJava Observable of JsonResult.
 */
package com.teldetor.businesscard.leaving.provider.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LeavingService {
    @GET("https://m.service.example/restful/leavingMessageProxyService/list")
    Observable<JsonResult> getLeavingList(@Query("circleId") String groupId, @Query("pageNo") int page, @Query("pageSize") int size);

    @FormUrlEncoded
    @POST("https://m.service.example/restful/leavingMessageProxyService/add")
    Observable<JsonResult> postLeaving(@Field("circleId") String groupId, @Field("content") String msg);
}
