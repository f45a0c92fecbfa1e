/*
 * Declares one parameterless Retrofit GET to an absolute URL, returning Observable<JsonResult>.
 */
package com.teldetor.businesscard.live.provider.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface TrialService {

    @GET("https://m.service.example/api/zm/live/see/timerule")
    Observable<JsonResult> getTrialTimeRule();

}
