/*
 * Declares the coupon data source that the presenters call, with each method returning an
 * ObservableWrapper around a typed response. The list, usage and validity-period calls carry
 * parsed Result payloads, while the create and void calls return a plain JsonResult.
 * getUseListData takes a page number and a row count, so callers drive paging themselves.
 */
package com.teldetor.businesscard.group.coupon.provider;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.businesscard.group.coupon.bean.TimeBean;

import java.util.List;

public interface CouponProvider {
    
    /**
     * 获取优惠券列表
     */
    ObservableWrapper<Result<List<CouponBean>>> getCouponListData(String id);
    
    /**
     * 获取已使用或已领取优惠券
     *
     * @param couponId 优惠券id
     * @param page     页码
     * @param rows     每页数量
     * @param type     类型 （0已使用 1 已领取）
     */
    ObservableWrapper<Result<CouponBean>> getUseListData(String couponId, int page, int rows, int type);
    
    /**
     * 获取有效天数列表
     */
    ObservableWrapper<Result<List<TimeBean>>> getTimeListData();
    
    /**
     * 新增优惠券
     */
    ObservableWrapper<JsonResult> addCouponData(String name, String grantStart, String grantEnd, String discountAmount, String startUseAmount, String total, String type);
    
    /**
     * 作废优惠券
     */
    ObservableWrapper<JsonResult> cancelCoupon(String couponId);
}
