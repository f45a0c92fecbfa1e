/*
 * Loads paged lists of a coupon's users, either those who used it or those who received it, and
 * feeds each page to the UseConditionView. A PageRecorder supplies the page number and page size
 * for each request. The recorder is moved on only after a page arrives that contains users.
 */
package com.teldetor.businesscard.group.coupon.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.utils.PageRecorder;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.businesscard.group.coupon.presenter.UseConditionPresenter;
import com.teldetor.businesscard.group.coupon.provider.impl.CouponProviderImpl;
import com.teldetor.businesscard.group.coupon.ui.view.UseConditionView;

/**
 * 优惠券使用情况
 */

public class UseConditionPresenterImpl extends BasePresenterImpl<UseConditionView> implements UseConditionPresenter {
    private final CouponProviderImpl mProvider = new CouponProviderImpl();
    /**
     * One recorder is shared by every call on this presenter, so refresh and load-more requests
     * work from the same page position.
     */
    private final PageRecorder       mPageRecorder  = new PageRecorder();
    
    /**
     * 获取已使用或已领取列表
     *
     * @param couponId 优惠券id
     * @param isRefresh 是否是刷新
     * @param type 0 已使用  1 已领取
     */
    @Override
    public void getUseListData(String couponId, boolean isRefresh, int type) {
        int pageNo = mPageRecorder.request(isRefresh);
        int pageSize = mPageRecorder.pageSize();
        mProvider.getUseListData(couponId, pageNo, pageSize, type)
                .bind(getView())
                .subscribe(new ResponseObserver<Result<CouponBean>>() {
                    @Override
                    public void onSuccess(Result<CouponBean> result) {
                        super.onSuccess(result);
                        // An empty page skips changeNo and leaves the recorder where it was.
                        // CouponUserConverter always sets a list, possibly empty, on the bean.
                        if (ListUtil.isNotEmpty(result.data.getCouponUserBeans())) {
                            mPageRecorder.changeNo(isRefresh);
                        }
                        getView().getUseList(result.data,isRefresh);
                    }
                    
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The captured isRefresh flag tells the view whether the request that
                        // finished was a refresh or a load-more.
                        getView().getMarketListDataFinish(isRefresh);
                    }
                });
    }
}
