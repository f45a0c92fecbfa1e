/*
 * Retrofit declaration of a streaming GET to a full URL given per call, emitting the wrapped
 * response body.
 */
package com.teldetor.base.http.service;

import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @Streaming
    @GET
    Observable<Result<ResponseBody>> download(@Url String url);
}
