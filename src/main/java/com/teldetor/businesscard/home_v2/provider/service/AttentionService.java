/*
 * Retrofit endpoints for the home attention feed: a paged timeline list and a paged list of
 * circles with today's sign-in plans. Each method's @ResponseConverter names the converter that
 * builds the Result payload from the JSON body. A change to a response's shape therefore belongs
 * in AttentionConverter or SignInTodayConverter.
 */
package com.teldetor.businesscard.home_v2.provider.service;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.home_v2.provider.converter.AttentionConverter;
import com.teldetor.businesscard.home_v2.provider.converter.SignInTodayConverter;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AttentionService {

	/**
	 * pageNum is sent as the pageNo query parameter; the payload is null when the server's result
	 * array is empty.
	 */
	@GET("https://m.cardapp.example/restful/homepageProxyService/attention/list")
	@ResponseConverter(AttentionConverter.class)
	Observable<Result<List<TimelineBean>>> list(@Query("pageNo") int pageNum, @Query("pageSize") int pageSize);


	/**
	 * Uses the same pageNo and pageSize query names, and its payload is also null for an empty
	 * result array.
	 */
	@GET("https://m.cardapp.example/restful/singnedProxyService/getTodaySignedCircle")
	@ResponseConverter(SignInTodayConverter.class)
	Observable<Result<List<TimelineBean<SignInPlanBean>>>> signInToday(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
