/*
 * Retrofit interface declaring one form-encoded PUT that sends a circle id, a single image-URL
 * string and a live id, and emits the parsed JsonResult through an RxJava Observable.
 */
package com.teldetor.businesscard.live.doc.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;

public interface DocUploadUrlService {

    @FormUrlEncoded
    @PUT("https://m.service.example/api/zm/w/live/doc/img")
    Observable<JsonResult> getUploadUrls(@Field("circleId") String circleId, @Field("imgUrls") String imgUrls, @Field("liveId") String liveId);
}
