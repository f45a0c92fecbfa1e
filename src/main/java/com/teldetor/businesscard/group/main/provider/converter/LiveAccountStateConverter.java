/*
 * Reads three optional sub-objects of a response's "result", namely authenticate, pause and
 * expire, into one LiveAccountStateBean. Each sub-object fills its own pair of fields. A missing
 * sub-object leaves those fields at the bean's defaults, while a missing "result" yields null.
 */
package com.teldetor.businesscard.group.main.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.main.bean.LiveAccountStateBean;

public class LiveAccountStateConverter extends BaseConverterFunction<LiveAccountStateBean> {
    @Override
    protected LiveAccountStateBean parse(JSONObject json) {
        JSONObject result = json.getJSONObject("result");
        if (result == null)
            return null;

        LiveAccountStateBean bean = new LiveAccountStateBean();
        // Each block is checked on its own, so a response holding only "pause" still gives a bean
        // with the pause fields set.
        JSONObject accountObj = result.getJSONObject("authenticate");
        if (accountObj != null) {
            bean.accState = accountObj.getIntValue("accState");
            bean.accTime = accountObj.getIntValue("accTime");
        }
        JSONObject pauseObj = result.getJSONObject("pause");
        if (pauseObj != null) {
            bean.pauseState = pauseObj.getIntValue("state");
            bean.pauseMessage = pauseObj.getString("message");
        }

        JSONObject expireObj = result.getJSONObject("expire");
        if (expireObj != null) {
            bean.expireState = expireObj.getIntValue("state");
            bean.expireMessage = expireObj.getString("message");
        }

        return bean;
    }
}
