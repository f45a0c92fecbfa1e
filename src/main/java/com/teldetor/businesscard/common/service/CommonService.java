/*
 * Retrofit interface for liking and unliking: both calls hit the same absolute URL, the like as a
 * form-encoded PUT body and the cancel as DELETE query parameters, each emitting a Result.
 */
package com.teldetor.businesscard.common.service;

import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

public interface CommonService {

    //点赞
    @FormUrlEncoded
    @PUT("https://m.app.example/api/zm/w/laud/")

    Observable<Result> laud(@FieldMap Map<String, String> params);

    //取消点赞
    @DELETE("https://m.app.example/api/zm/w/laud/")
    Observable<Result> cancelLaud(@QueryMap Map<String, String> params);

}
