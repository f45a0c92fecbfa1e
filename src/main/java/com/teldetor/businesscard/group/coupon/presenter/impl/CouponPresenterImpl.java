/*
 * Presenter for the coupon list screen. It fetches the coupons for an id and voids a coupon, each
 * time going through CouponProviderImpl and binding the request to the CouponListView. The view is
 * called back from onSuccess after the base observer's own handling.
 */
package com.teldetor.businesscard.group.coupon.presenter.impl;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.businesscard.group.coupon.presenter.CouponPresenter;
import com.teldetor.businesscard.group.coupon.provider.impl.CouponProviderImpl;
import com.teldetor.businesscard.group.coupon.ui.view.CouponListView;

import java.util.List;

/**
 * 优惠券
 */

public class CouponPresenterImpl extends BasePresenterImpl<CouponListView> implements CouponPresenter {
    private final CouponProviderImpl mProvider = new CouponProviderImpl();
    
    /**
     * 获取优惠券列表
     */
    @Override
    public void getCouponListData(String id) {
        mProvider.getCouponListData(id)
                .bind(getView())
                .subscribe(new ToastObserver<Result<List<CouponBean>>>() {
                    @Override
                    public void onSuccess(Result<List<CouponBean>> result) {
                        super.onSuccess(result);
                        // Hands the list parsed by CouponListConverter to the view.
                        getView().getCouponListData(result.data);
                    }
                });
    }
    
    @Override
    public void cancelCoupon(String couponId) {
        // Voiding sends only the coupon id, and the view receives a callback with no arguments and
        // no updated list, so reloading the list takes a separate getCouponListData call.
        mProvider.cancelCoupon(couponId)
                .bind(getView())
                .subscribe(new ToastObserver<JsonResult>() {
                    @Override
                    public void onSuccess(JsonResult result) {
                        super.onSuccess(result);
                        getView().cancelCoupon();
                    }
                });
    }
}
