/*
 * Parses the usage or receipt response into a single CouponBean. The bean carries grant and use
 * counts from result.statistic, plus a list of CouponUserBean entries built from result.list. The
 * same converter serves both the used and received requests, because the provider maps both
 * through it.
 */
package com.teldetor.businesscard.group.coupon.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.businesscard.group.coupon.bean.CouponUserBean;

import java.util.ArrayList;
import java.util.List;

public class CouponUserConverter extends BaseConverterFunction<CouponBean> {
    @Override
    protected CouponBean parse(JSONObject rawData) {
        CouponBean bean = new CouponBean();
        JSONObject jsonObject = rawData.getJSONObject("result");
        JSONObject jsonObject1 = jsonObject.getJSONObject("statistic");
        // statistic may be absent, and the counts are then left at whatever CouponBean defaults
        // to.
        if (jsonObject1 != null) {
            bean.setCountGrant(jsonObject1.getIntValue("countGrant"));
            bean.setCountUse(jsonObject1.getIntValue("countUse"));
        }
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        List<CouponUserBean> userBeans = new ArrayList<>();
        CouponUserBean couponUserBean = null;
        for (int i = 0; i < jsonArray.size(); i++) {
            couponUserBean = new CouponUserBean();
            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
            couponUserBean.setCreateTime(jsonObject2.getLongValue("createTime"));
            couponUserBean.setProductName(jsonObject2.getString("productName"));
            // The server's headImg field becomes the user logo. createTime is read as a long and
            // becomes 0 if it is missing.
            couponUserBean.setUserLogo(jsonObject2.getString("headImg"));
            couponUserBean.setUserName(jsonObject2.getString("userName"));
            userBeans.add(couponUserBean);
        }
        bean.setCouponUserBeans(userBeans);
        return bean;
    }
}
