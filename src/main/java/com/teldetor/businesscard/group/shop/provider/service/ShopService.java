package com.teldetor.businesscard.group.shop.provider.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service for the product push list. getProduct returns raw JSON for the caller to
 * convert, and stopPushProduct sends a DELETE. Both pass their ids as query parameters.
 */
public interface ShopService {

    /**
     * @param bizId     圈子ID
     * @param productId 产品ID
     * @return JSON结果
     */
    @GET("https://m.shop.example/api/mall/pushlist")
    Observable<JsonResult> getProduct(@Query("bizId") String bizId, @Query("prodructId") String productId);

    /**
     * @param bizId     圈子ID
     * @param productId 产品ID
     * @return bean基类
     */
    @DELETE("https://m.shop.example/api/w/mall/pushlist")
    Observable<Result> stopPushProduct(@Query("bizId") String bizId, @Query("productId") String productId);
}
