/*
 * Retrofit declarations for the two invite endpoints, and both answer with an untyped JsonResult.
 * The audit submission is a form-encoded POST whose two arguments become form parameters.
 */
package com.teldetor.businesscard.home.kindergarten.provider.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface KindergartenService {

    @GET("https://m.cardapp.example/api/relay/union/free-num/")
    Observable<JsonResult> getInviteRemain();


    @FormUrlEncoded
    @POST("https://m.cardapp.example/api/w/relay/union/kindergarten-audit-result/")
    Observable<JsonResult> commitResult(
            @Field("examineId") String examineId,
            @Field("examineState") int examineState
    );
}
