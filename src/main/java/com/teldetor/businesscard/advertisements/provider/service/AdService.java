/*
 * Declares one Retrofit GET call that emits the unparsed JsonResult as an RxJava Observable; its
 * absolute URL overrides any base URL.
 */
package com.teldetor.businesscard.advertisements.provider.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface AdService {
    @GET("https://m.cardservice.example/api/zm/advertisement/typeinfo/")
    Observable<JsonResult> getHomeAdv();
}
