/*
 * Retrofit endpoint that sends a GET to the live status path with streamId as a query parameter
 * and emits a Result with no body.
 */
package com.teldetor.businesscard.player_v2.provider;

import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlayerService {

    // 查询直播文件是否存在
    @GET("https://m.service.example/api/zm/live/status/")
    Observable<Result<Void>> checkLiveIsStreaming(@Query("streamId") String streamId);

}
