/*
 * Retrofit interface for the tracking endpoint: one form-encoded POST whose field names come from
 * the @Field annotations.
 */
package com.teldetor.businesscard.common.track.provider.service;

import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TrackService {

    /**
     * Wire names differ from the bean: category, categoryId and categoryType carry TrackBean's
     * bizType, bizId and pageType. Retrofit leaves out a field whose value is null.
     */
    @FormUrlEncoded// 手机端埋点数据 action:行为类型  category:业务类型  categoryId:业务id   categoryType:页面类型 visitType:访问方式 params:参数串
    @POST("https://bi.tracking.example/restful/biProxyService/data/buriedPointApp")
    Observable<Result> track(
            @Field("action") String action,
            @Field("category") String category,
            @Field("categoryId") String categoryId,
            @Field("categoryType") String categoryType,
            @Field("visitType") String visitType,
            @Field("platform") String platform,
            @Field("title") String title,
            @Field("params") String params
    );
}
