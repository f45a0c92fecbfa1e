/*
 * Builds a CircleBean for a newly created circle from the response's "result" object, keeping only
 * its id, logo, code and share URL.
 */
package com.teldetor.businesscard.group.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.bean.CircleBean;

public class GroupCreateConverter extends BaseConverterFunction<CircleBean> {
    @Override
    protected CircleBean parse(JSONObject json) {
        JSONObject jsonObject = json.getJSONObject("result");
        // Stays null and is returned as null when the response has no result object, so callers
        // must check before use.
        CircleBean circleBean = null;
        if (jsonObject != null) {
            circleBean = new CircleBean();
            // The key circleId fills id, logo fills image and url fills shareUrl.
            circleBean.id = jsonObject.getString("circleId");
            circleBean.image = jsonObject.getString("logo");
            circleBean.code = jsonObject.getString("code");
            circleBean.shareUrl = jsonObject.getString("url");

        }
        return circleBean;
    }
}
