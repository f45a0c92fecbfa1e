/*
 * Turns the raw coupon list response into CouponBean objects by reading each element of the result
 * array and copying its fields one by one.
 */
package com.teldetor.businesscard.group.coupon.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取优惠券列表转换器
 */
public class CouponListConverter extends BaseConverterFunction<List<CouponBean>> {
    @Override
    protected List<CouponBean> parse(JSONObject rawData) {
        // An empty result array yields an empty list rather than null.
        List<CouponBean> couponBeans = new ArrayList<>();
        CouponBean couponBean = null;
        JSONArray jsonArray = rawData.getJSONArray("result");
        for (int i = 0; i < jsonArray.size(); i++) {
            // A fresh bean is created for each element; reusing one would make every list entry
            // the same object.
            couponBean = new CouponBean();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Numeric fields use fastjson's getIntValue and getDoubleValue, which give 0 when a
            // key is missing or null, while getString gives null.
            couponBean.setDays(jsonObject.getIntValue("days"));
            couponBean.setDiscountAmount(jsonObject.getDoubleValue("discountAmount"));
            couponBean.setDiscountType(jsonObject.getIntValue("discountType"));
            couponBean.setGrantStart(jsonObject.getString("grantStart"));
            couponBean.setGrantEnd(jsonObject.getString("grantEnd"));
            couponBean.setId(jsonObject.getString("id"));
            couponBean.setShareType(jsonObject.getIntValue("shareType"));
            couponBean.setStartUseAmount(jsonObject.getDoubleValue("startUseAmount"));
            couponBean.setTotal(jsonObject.getIntValue("total"));
            couponBean.setType(jsonObject.getIntValue("type"));
            // The JSON key url is stored as the bean's send URL.
            couponBean.setSendUrl(jsonObject.getString("url"));
            couponBeans.add(couponBean);
        }
        return couponBeans;
    }
}
