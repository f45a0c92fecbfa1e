/*
 * Drives the add-coupon screen by asking the provider for the list of validity periods and for
 * coupon creation, then handing each successful response back to the bound AddCouponView. Both
 * calls follow the same pattern: call the provider, bind the request to the view, then subscribe
 * with an observer. That observer's onSuccess first runs the base handling and then calls the
 * matching view callback.
 */
package com.teldetor.businesscard.group.coupon.presenter.impl;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.group.coupon.bean.TimeBean;
import com.teldetor.businesscard.group.coupon.presenter.AddCouponPresenter;
import com.teldetor.businesscard.group.coupon.provider.impl.CouponProviderImpl;
import com.teldetor.businesscard.group.coupon.ui.view.AddCouponView;

import java.util.List;

/**
 * 新增优惠券
 */

public class AddCouponPresenterImpl extends BasePresenterImpl<AddCouponView> implements AddCouponPresenter {
    /**
     * Each instance of this presenter creates its own provider, and every request it makes goes
     * through that one CouponProviderImpl.
     */
    private final CouponProviderImpl mProvider = new CouponProviderImpl();
    
    /**
     * 获取有效天数
     */
    @Override
    public void getTimeListData() {
        mProvider.getTimeListData()
                .bind(getView())
                .subscribe(new ResponseObserver<Result<List<TimeBean>>>() {
                    @Override
                    public void onSuccess(Result<List<TimeBean>> result) {
                        super.onSuccess(result);
                        // Passes result.data, the list built by TimeListConverter, to the view.
                        getView().getTimeListData(result.data);
                    }
                });
    }
    
    /**
     * 添加优惠券
     *
     * @param name           优惠券名称
     * @param grantStart     有效期开始时间
     * @param grantEnd       有效期结束时间
     * @param discountAmount 优惠金额
     * @param startUseAmount 开始使用价格
     */
    @Override
    public void addCouponData(String name, String grantStart, String grantEnd, String discountAmount, String startUseAmount, String total, String type) {
        mProvider.addCouponData(name, grantStart, grantEnd, discountAmount, startUseAmount, total, type)
                .bind(getView())
                .subscribe(new ToastObserver<JsonResult>() {
                    @Override
                    public void onSuccess(JsonResult result) {
                        super.onSuccess(result);
                        // The view is told only that creation succeeded, and the JsonResult itself
                        // is not forwarded.
                        getView().addCouponData();
                    }
                });
    }
}
