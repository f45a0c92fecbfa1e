/*
 * Wraps the Retrofit UploadVideoService in Result-typed observables for fetching an upload token,
 * publishing a mini video to a circle, and checking a title and description for sensitive words.
 * The service instance is created once per provider through Requester.
 */
package com.teldetor.businesscard.minivideo.upload.provider.impl;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.transformer.ThreadTransformer;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.minivideo.upload.provider.MiniVideoUploadProvider;
import com.teldetor.businesscard.minivideo.upload.provider.service.UploadVideoService;

import io.reactivex.Observable;

public class MiniVideoUploadProviderImpl implements MiniVideoUploadProvider {

	private final UploadVideoService mUploadVideoService =
			Requester.get().create(UploadVideoService.class);

	@Override
	public Observable<Result<String>> getUploadToken() {
		// The token is read from the result object's token field; if result is absent the parsed
		// value is null. Unlike the other two calls, no ThreadTransformer is composed here.
		return mUploadVideoService.getUpLoadToken().map(new BaseConverterFunction<String>() {
			@Override
			protected String parse(JSONObject jsonObject) {
				JSONObject object = jsonObject.getJSONObject("result");
				return object != null ? object.getString("token") : null;
			}
		});
	}

	@Override
	public Observable<Result<String>> publishMiniVideo(@NonNull String circleId,
													   String videoUrl,
													   String videoDesc,
													   String coverUrl, String title) {
		return mUploadVideoService.publishMiniVideo(circleId, videoUrl, videoDesc, coverUrl,title).compose(
				new ThreadTransformer<Result<String>>());
	}

	@Override
	public Observable<Result<String>> checkSensitiveWord(String title, String desc) {
		// The first two arguments are sent as fixed values of the rtflag and ranges form fields.
		return mUploadVideoService.checkSensitiveWord(1,5,title,desc)
				.compose(new ThreadTransformer<Result<String>>());
	}

}
