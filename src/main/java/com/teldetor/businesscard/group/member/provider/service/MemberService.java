/*
 * Declares the Retrofit endpoint for a page of circle members. The four arguments go out as query
 * parameters, and the untyped JSON result is emitted as an RxJava observable.
 */
package com.teldetor.businesscard.group.member.provider.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MemberService {

    @GET("https://m.example/api/v2/circle/member-list/")
    Observable<JsonResult> getMemberList(@Query("circleId") String circleId,
                                                @Query("type") String type,
                                                @Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize);

}
