/*
 * Implements the coupon provider by calling a CouponService, obtained through Requester when the
 * provider is constructed, and wrapping each returned stream in an ObservableWrapper. Read calls
 * pass the stream through map with a converter so the raw JSON becomes typed beans. Write calls
 * return the service's JsonResult untouched.
 */
package com.teldetor.businesscard.group.coupon.provider.impl;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.businesscard.group.coupon.bean.TimeBean;
import com.teldetor.businesscard.group.coupon.provider.CouponProvider;
import com.teldetor.businesscard.group.coupon.provider.converter.CouponListConverter;
import com.teldetor.businesscard.group.coupon.provider.converter.CouponUserConverter;
import com.teldetor.businesscard.group.coupon.provider.converter.TimeListConverter;
import com.teldetor.businesscard.group.coupon.provider.service.CouponService;

import java.util.List;

public class CouponProviderImpl implements CouponProvider {
    private CouponService mService = Requester.get().create(CouponService.class);
    
    @Override
    public ObservableWrapper<Result<List<CouponBean>>> getCouponListData(String id) {
        // The converter's parse receives the response's raw JSON object and supplies the list
        // inside the Result.
        return new ObservableWrapper<>(mService.getCouponListData(id)
                .map(new CouponListConverter()));
    }
    
    @Override
    public ObservableWrapper<Result<CouponBean>> getUseListData(String couponId, int page, int rows, int type) {
        // Only type 0 goes to the used-list endpoint; any other value, not just 1, requests the
        // received list. Both share CouponUserConverter, so callers get the same CouponBean shape
        // either way.
        if (type == 0) {
            return new ObservableWrapper<>(mService.getUseListData(couponId, page, rows)
                    .map(new CouponUserConverter()));
        } else {
            return new ObservableWrapper<>(mService.getReceiveListData(couponId, page, rows)
                    .map(new CouponUserConverter()));
        }
    }
    
    @Override
    public ObservableWrapper<Result<List<TimeBean>>> getTimeListData() {
        return new ObservableWrapper<>(mService.getTimeListData("")
                .map(new TimeListConverter()));
    }
    
    @Override
    public ObservableWrapper<JsonResult> addCouponData(String name, String grantStart, String grantEnd, String discountAmount, String startUseAmount, String total,
            String type) {
        // The seven string fields are forwarded as given, with no conversion or validation here.
        return new ObservableWrapper<>(mService.addCouponData(name, grantStart, grantEnd, discountAmount, startUseAmount, total, type));
    }
    
    @Override
    public ObservableWrapper<JsonResult> cancelCoupon(String couponId) {
        return new ObservableWrapper<>(mService.cancelCoupon(couponId));
    }

}
