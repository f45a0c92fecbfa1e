/*
 * Builds a MonitorTokenBean from the appKey and accessToken strings inside a response's data
 * object, returning null when data is missing; an absent key leaves that field null.
 */
package com.teldetor.businesscard.monitor.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.monitor.bean.MonitorTokenBean;

public class MonitorTokenConverter extends BaseConverterFunction<MonitorTokenBean> {

    @Override
    protected MonitorTokenBean parse(JSONObject object) {
        JSONObject data = object.getJSONObject("data");
        if (data != null) {
            MonitorTokenBean bean = new MonitorTokenBean();
            bean.appKey = data.getString("appKey");
            bean.accessToken = data.getString("accessToken");
            return bean;
        }
        return null;
    }

}
