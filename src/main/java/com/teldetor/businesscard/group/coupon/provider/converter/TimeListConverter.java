/*
 * Builds the list of validity-period choices from the result array of the raw response.
 */
package com.teldetor.businesscard.group.coupon.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.coupon.bean.TimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取有效时长列表转换器
 */

public class TimeListConverter extends BaseConverterFunction<List<TimeBean>> {
    @Override
    protected List<TimeBean> parse(JSONObject rawData) {
        TimeBean timeBean = new TimeBean();
        JSONArray jsonArray = rawData.getJSONArray("result");
        List<TimeBean> timeBeans = new ArrayList<>();
        // One new bean is made for each element and added in server order.
        for (int i = 0; i < jsonArray.size(); i++) {
            timeBean = new TimeBean();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // txt becomes the display name and value, kept as a string, becomes the count; an
            // empty array yields an empty list.
            timeBean.setTimeName(jsonObject.getString("txt"));
            timeBean.setTimeCount(jsonObject.getString("value"));
            timeBeans.add(timeBean);
        }
        return timeBeans;
    }
}
