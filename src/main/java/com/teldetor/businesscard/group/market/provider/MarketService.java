package com.teldetor.businesscard.group.market.provider;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 营销推广
 */
public interface MarketService {

    //1 获取营销推广列表页面
    @FormUrlEncoded
    @POST("https://m.cardapp.example/restful/marketingPageProxyService/list")
    Observable<JsonResult> getMarketListData(
            @Field("circleId") String circleId,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize);

    /*2删除*/
    @FormUrlEncoded
    @POST("https://m.cardapp.example/restful/marketingPageProxyService/delete")
    Observable<JsonResult> deleteMarketData(@Field("id") String id);

    /*3发布*/
    @FormUrlEncoded
    @POST("https://m.cardapp.example/restful/marketingPageProxyService/create")
    Observable<JsonResult> createMarketListData(
            @Field("circleId") String circleId,
            @Field("id") String id,
            @Field("marketingMessage") String marketingMessage,
            @Field("shareContent") String shareContent,
            @Field("title") String title,
            @Field("shareImage") String shareImage

    );

}
