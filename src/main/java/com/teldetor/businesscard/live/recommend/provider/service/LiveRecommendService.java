package com.teldetor.businesscard.live.recommend.provider.service;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.recommend.provider.converter.LiveListConverter;
import com.teldetor.businesscard.live.recommend.provider.converter.RecommendTypesConverter;
import com.teldetor.businesscard.live.recommend.provider.converter.SubscribeTypesConverter;
import com.teldetor.http.result.Result;
import com.teldetor.library.http.converter.ResponseConverter;
import com.teldetor.zm.http.converter.ResultDataConverter;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 推荐页-直播相关接口
 */
public interface LiveRecommendService {

    /**
     * 默认分类
     */
    @GET("https://m.service.example/api/zm/live/type/list/")
    @ResponseConverter(RecommendTypesConverter.class)
    Observable<Result<List<TypeBean>>> allTypes(@Query("dataType") int dataType, @Query("isApp") int isApp);

    /**
     * 获取用户标签
     */
    @GET("https://m.service.example/api/zm/live/type/personal_type/")
    @ResponseConverter(SubscribeTypesConverter.class)
    Observable<Result<List<TypeBean>>> subscribeTypes();

    /**
     * 保存用户标签
     */
    @POST("https://m.service.example/api/zm/w/live/type/personal_type/")
    @ResponseConverter(ResultDataConverter.class)
    Observable<Result> saveSubscribeTypes(@Query("typeIds") String typeIds);

    /**
     * 获取当前分类下直播列表
     */
    @GET("https://m.service.example/api/zm/v2/live/list/")
    @ResponseConverter(LiveListConverter.class)
    Observable<Result<List<LiveBean>>> liveList(@Query("typeId") long typeId,
                                                @Query("oper") int oper,
                                                @Query("dataType") int dataType,
                                                @Query("state") int state,
                                                @Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize);


}
