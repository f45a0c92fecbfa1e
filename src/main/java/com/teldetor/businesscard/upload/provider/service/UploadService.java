/*
 * Retrofit endpoints that POST a prebuilt multipart body to one upload address per media type and
 * emit the server's JsonResult.
 */
package com.teldetor.businesscard.upload.provider.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each path is an absolute address, so Retrofit uses it as is instead of joining it to the
 * instance's base URL.
 */
public interface UploadService {
    /**
     * 上传音频
     */
    @POST("https://gcs.upload.example/api/upload/audio")
    Observable<JsonResult> uploadAudio(@Body RequestBody body);

    /**
     * 上传图片
     */
    @POST("https://gcs.upload.example/api/upload/image")
    Observable<JsonResult> uploadImage(@Body RequestBody body);

    /**
     * 上传杂项
     */
    @POST("https://gcs.upload.example/api/upload/misc")
    Observable<JsonResult> uploadMisc(@Body RequestBody body);

    /**
     * 上传视屏
     */
    @POST("https://gcs.upload.example/api/upload/video")
    Observable<JsonResult> uploadVideo(@Body RequestBody body);
}
