package com.teldetor.businesscard.group.coupon.provider.service;

import com.teldetor.base.http.bean.JsonResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc 卡券相关接口
 */
public interface CouponService {

    /**
     * 优惠券补充限时时间
     *
     * @param bean
     * @return
     */
    @FormUrlEncoded
    @POST("https://m.app.example/restful/couponProxyService/time")
    Observable<JsonResult> getTimeListData(@Field("") String bean);

    /**
     * 新增优惠券
     *
     * @param circleId
     * @param days
     * @param discountAmount
     * @param shareType
     * @param startUseAmount
     * @param total
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("https://m.app.example/restful/couponProxyService/create?")
    Observable<JsonResult> addCouponData(@Field("circleId") String circleId,
                                         @Field("days") String days,
                                         @Field("discountAmount") String discountAmount,
                                         @Field("shareType") String shareType,
                                         @Field("startUseAmount") String startUseAmount,
                                         @Field("total") String total,
                                         @Field("type") String type);

    /**
     * 获取商家优惠卷列表
     *
     * @param circleId
     * @return
     */
    @FormUrlEncoded
    @POST("https://m.app.example/restful/couponProxyService/couponList")
    Observable<JsonResult> getCouponListData(@Field("circleId") String circleId);

    /**
     * 查询优惠券已使用記錄
     *
     * @param couponId
     * @param pageNo
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("https://m.app.example/restful/couponProxyService/useList")
    Observable<JsonResult> getUseListData(@Field("id") String couponId,
                                          @Field("pageNo") int pageNo,
                                          @Field("pageSize") int pageSize);

    /**
     * 查询优惠券领取记录
     *
     * @param couponId
     * @param pageNo
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("https://m.app.example/restful/couponProxyService/receiveList")
    Observable<JsonResult> getReceiveListData(@Field("id") String couponId,
                                              @Field("pageNo") int pageNo,
                                              @Field("pageSize") int pageSize);

    /**
     * 删除未领取完的优惠券
     *
     * @param couponId
     * @return
     */
    @FormUrlEncoded
    @POST("https://m.app.example/restful/couponProxyService/cancel")
    Observable<JsonResult> cancelCoupon(@Field("id") String couponId);
}
