/*
 * Retrofit interface for live-document calls, each returning an RxJava Observable of the parsed
 * response. A GET fetches the document list for a circle and live id. A form-encoded POST submits
 * the final image order together with the ids to delete. A second form-encoded POST sends a
 * viewing password and user id for a live. All four parameters of each call travel as query or
 * form fields.
 */
package com.teldetor.businesscard.live.doc.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DocumentService {

    /**获取直播PPT文档列表信息
     *
     * @param circleId
     * @param liveId
     * @return
     */
    @GET("https://m.service.example/api/zm/live/doc/")
    Observable<JsonResult> getDocUrls(@Query("circleId") String circleId, @Query("liveId") String liveId);

    /**
     * 对图片排序最终按最新的排序图片进行排序 已删除的图片id需要删除
     * @param circleId
     * @param liveId
     * @param delIds
     * @param ids
     * @return
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/zm/w/live/doc/img")
    Observable<Result> getDocSortOrDdelete(@Field("circleId") String circleId, @Field("liveId") String liveId,
                                           @Field("delIds") String delIds, @Field("ids") String ids);

    /**
     * The password goes as a plain form field next to the user id, and the server's answer arrives
     * as a JsonResult.
     */
    @FormUrlEncoded
    @POST("https://m.service.example/api/zm/v2/live/view/auth/")
    Observable<JsonResult> getVerifyPwd(@Field("circleId") String circleId, @Field("liveId") String liveId, @Field("password") String password, @Field("userId") String userId);
}
