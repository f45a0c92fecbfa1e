/*
 * Retrofit call that sends its argument as targetUserIds to the card brief endpoint and emits the
 * JsonResult as an Observable.
 */
package com.teldetor.businesscard.contacts.provider.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContactsService {

    @GET("https://m.card.example/api/zm/card/brief")
    Observable<JsonResult> getContacts(@Query("targetUserIds") String targetUserId);

}
