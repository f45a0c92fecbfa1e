/*
 * Retrofit service that GETs the category list for a circle, sending the circle id as the circleId
 * query parameter. LiveTypeConverter turns the response into a Result holding a TypeBean list.
 */
package com.teldetor.businesscard.live.type.provider.service;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.live.converter.LiveTypeConverter;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveTypeService {

    /**
     * 分类列表
     * @param cId
     * @return
     */
    @ResponseConverter(LiveTypeConverter.class)
    @GET("https://m.app.example/api/zm/classifies/type/list/")
    Observable<Result<List<TypeBean>>> getTypesWithUnion(@Query("circleId") String cId);
}
