/*
 * Declares the Retrofit endpoints for the label screens. Each call posts a form-encoded body keyed
 * by a circle id and returns an RxJava Observable. The two reads come back as a raw JsonResult,
 * while save and delete return a Result<Void> with no payload.
 */
package com.teldetor.businesscard.label.provider.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LabelService{




    /**
     * Removes labels from a circle. tagIds is a single string, which MyLabelActivity builds as a
     * JSON array of child ids.
     */
    @FormUrlEncoded
    @POST("https://m.example/restful/tagsProxyService/circle/del")
    Observable<Result<Void>> deleteLabelData(@Field("circleId") String circleId,@Field("tagIds") String tagIds);

    /**
     * 获取全部标签数据
     */
    @FormUrlEncoded
    @POST("https://m.example/restful/tagsProxyService/tags/getAll")
    Observable<JsonResult> getAllLabel(@Field("circleId") String circleId);


    /**
     * 保存我的标签数据
     */
    @FormUrlEncoded
    @POST("https://m.example/restful/tagsProxyService/circle/save")
    Observable<Result<Void>> saveSelectLabel(@Field("circleId") String circleId,@Field("tags") String tags);

    /**
     * 获取我的标签数据
     */
    @FormUrlEncoded
    @POST("https://m.example/restful/tagsProxyService/circle/selected")
    Observable<JsonResult> getMyLabel(@Field("circleId") String circleId);



}
