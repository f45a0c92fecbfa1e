/*
 * Converts the JSON body of the product push response into a ShopBean; ShopProviderImpl applies it
 * through map on the service's stream.
 */
package com.teldetor.businesscard.group.shop.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.shop.bean.ShopBean;

public class ProductConverter extends BaseConverterFunction<ShopBean> {
    @Override
    protected ShopBean parse(JSONObject json) {
        JSONObject result = json.getJSONObject("result");
        if (result != null) {
            ShopBean bean = new ShopBean();
            bean.id = result.getString("id");
            bean.name = result.getString("name");
            bean.pic = result.getString("pic");
            bean.price = result.getString("price");
            bean.descript = result.getString("descript");
            bean.isViewDetail = result.getString("isViewDetail");
            bean.detailUrl = result.getString("detailUrl");
            // fastjson's getIntValue and getLongValue give 0 for a missing key, while getString
            // gives null. Absent text fields therefore stay null here, unlike the org.json parsers
            // in this package, whose optString gives an empty string.
            bean.action = result.getIntValue("action");
            bean.type = result.getIntValue("type");
            bean.startTime = result.getLongValue("startTime");
            bean.endTime = result.getLongValue("endTime");
            bean.saleCount = result.getIntValue("saleCount");
            return bean;
        }
        return null;
    }
}
