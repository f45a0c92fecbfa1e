package com.teldetor.businesscard.minivideo.upload.provider.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Retrofit declarations for three upload endpoints; each annotation carries a full URL, which
 * Retrofit uses as-is instead of the client's base URL.
 */
public interface UploadVideoService {
	/**
	 * Returns the raw JsonResult; MiniVideoUploadProviderImpl parses the token out of it.
	 */
	@GET("https://m.app-service.example/api/zm/live/qiniu/token")
	Observable<JsonResult> getUpLoadToken();

	@FormUrlEncoded
	@POST("https://m.app-service.example/api/zm/w/live/app-upload")
	Observable<Result<String>> publishMiniVideo(@Field("circleId") String circleId, @Field("url") String videoUrl,
												@Field("desc") String videoDesc, @Field("picUrl") String coverUrl,
												@Field("title") String title);

	/**
	 * PUT with form-encoded fields, so each parameter goes in the request body under its named
	 * key.
	 */
	@FormUrlEncoded
	@PUT("https://m.app-service.example/api/zm/w/sensitivewords/check/")
	Observable<Result<String>> checkSensitiveWord(@Field("rtflag") int type,
												  @Field("ranges") int ranges,
												  @Field("senTitle") String title,
												  @Field("senContent") String content);
}
