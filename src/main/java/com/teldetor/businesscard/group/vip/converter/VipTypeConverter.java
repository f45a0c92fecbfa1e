/*
 * Converts a VIP product-list JSON response, read with fastjson, into VipBean objects carrying the
 * same eight fields ReqVipList reads.
 */
package com.teldetor.businesscard.group.vip.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.vip.bean.VipBean;

import java.util.ArrayList;
import java.util.List;

public class VipTypeConverter extends BaseConverterFunction<List<VipBean>> {
    private List<VipBean> mTypeList;


    @Override
    protected List<VipBean> parse(JSONObject jsonObject) {
        mTypeList = new ArrayList<>();
        // If the response has no result array, getJSONArray returns null and the size() call in
        // the loop throws.
        JSONArray jsonArray = jsonObject.getJSONArray("result");
        mTypeList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            VipBean bean = new VipBean();
            JSONObject o = jsonArray.getJSONObject(i);
            bean.productId = o.getString("productId");
            bean.circleId = o.getString("circleId");
            bean.name = o.getString("name");
            // getIntValue yields 0 for a missing type or count, and getString yields null for
            // missing text keys.
            bean.type = o.getIntValue("type");
            bean.description = o.getString("description");
            bean.productUrl = o.getString("productUrl");
            bean.count = o.getIntValue("count");
            bean.price= o.getString("price");
            mTypeList.add(bean);
        }
        // The returned list is also kept in mTypeList, which each parse replaces.
        return mTypeList;
    }
}
