/*
 * Retrofit interface whose single call posts the pay-sound setting as a form-encoded integer field
 * and emits the server's Result through an RxJava Observable.
 */
package com.teldetor.businesscard.account.pcenter.provider.service;

import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SoundTipService {
    @POST("https://m.cardapp.example/api/zm/w/account/pay-sound")
    @FormUrlEncoded
    Observable<Result>getSoundTipSwitch(@Field("paySound")int paySound);
}
