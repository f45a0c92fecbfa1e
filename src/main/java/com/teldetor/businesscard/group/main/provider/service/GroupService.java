/*
 * Declares three Retrofit endpoints for a group, each identified by circleId. Each endpoint
 * returns an RxJava Observable of Result. Its @ResponseConverter annotation names the converter
 * that turns the response body into the typed payload.
 */
package com.teldetor.businesscard.group.main.provider.service;

import com.teldetor.businesscard.group.bean.ManagerNoticeBean;
import com.teldetor.businesscard.group.main.bean.LiveMessageEntity;
import com.teldetor.businesscard.group.main.provider.converter.GroupLearnConverter;
import com.teldetor.businesscard.group.main.provider.converter.TodayDataConverter;
import com.teldetor.businesscard.group.provider.converter.ManagerNoticeCoverter;
import com.teldetor.businesscard.templates.entity.TodayDataEntity;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 群api 服务接口
 * 
 */
public interface GroupService {

    /**
     * Sends circleId as a query parameter, and ManagerNoticeCoverter produces a single notice
     * bean.
     */
    @GET("https://m.groupapp.example/api/zm/live/message")
 	@ResponseConverter(ManagerNoticeCoverter.class)
 	Observable<Result<ManagerNoticeBean>> getGroupNotice(@Query("circleId") String circleId);
    
    /**
     * Pages the list through the pageNo and pageSize query parameters, and GroupLearnConverter
     * produces the list of messages.
     */
    @GET("https://m.groupapp.example/api/zm/live/live-message")
 	@ResponseConverter(GroupLearnConverter.class)
 	Observable<Result<List<LiveMessageEntity>>> getLearn(@Query("circleId") String circleId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    
    /**
     * Unlike the two GET calls, this sends circleId as a url-encoded form field in a POST body.
     */
    @FormUrlEncoded
	@POST("https://m.groupapp.example/restful/biProxyService/circle/todayData")
    @ResponseConverter(TodayDataConverter.class)
    Observable<Result<List<TodayDataEntity>>> getTodayData(@Field("circleId") String circleId);
}
