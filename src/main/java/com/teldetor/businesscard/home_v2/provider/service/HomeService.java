/*
 * Retrofit endpoint that fetches a circle member authority value as an Integer, decoded by
 * ManagerAuthConverter.
 */
package com.teldetor.businesscard.home_v2.provider.service;

import com.teldetor.businesscard.home_v2.provider.converter.ManagerAuthConverter;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface HomeService {

	/**
	 * Takes no parameters; the payload is -1 when the response has no result object.
	 */
	@GET("https://m.cardapp.example/api/v2/circle/member/auth-role/")
	@ResponseConverter(ManagerAuthConverter.class)
	Observable<Result<Integer>> managerAuth();
}
