/*
 * Converts the JSON body of the list request into MarketBean objects for MarketProviderImpl. It
 * reads the array under "result" and copies seven string fields of each element into a new bean.
 * Beans keep the array's order. With fastjson's getString, a key missing from an element leaves
 * that bean field null.
 */
package com.teldetor.businesscard.group.market.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.market.bean.MarketBean;

import java.util.ArrayList;
import java.util.List;

public class MarketListConverter extends BaseConverterFunction<List<MarketBean>>{

    @Override
    protected List<MarketBean> parse(JSONObject json) {
        List<MarketBean> beanList =new ArrayList<>();
        JSONArray marketArray = json.getJSONArray("result");
        // One bean is built per array element, so an empty array yields an empty list rather than
        // null.
        for (int i = 0; i < marketArray.size(); i++) {
            MarketBean marketBean =new MarketBean();
            JSONObject marketObject = marketArray.getJSONObject(i);
            marketBean.setId(marketObject.getString("id"));
            marketBean.setShareContent(marketObject.getString("shareContent"));
            marketBean.setShareImage(marketObject.getString("shareImage"));
            marketBean.setDetailsUrl(marketObject.getString("detailsUrl"));
            marketBean.setMarketingUrl(marketObject.getString("marketingUrl"));
            marketBean.setTitle(marketObject.getString("title"));
            marketBean.setMarketingMessage(marketObject.getString("marketingMessage"));
            beanList.add(marketBean);
        }
        return beanList;
    }
}
