/*
 * Parses a JSON string into action, callback and params fields.
 */
package com.teldetor.businesscard.browser.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.browser.utils.JSUtil;

public class JSFieldBean {
    public int action;
    public String callback;
    public String params;

    public static JSFieldBean create(String value){
        // Blank input returns null rather than an empty bean, so callers must null-check.
        if (JSUtil.isBlank(value)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(value);
        JSFieldBean jsFieldBean = new JSFieldBean();
        // getIntValue yields 0 when action is absent. A missing callback or params becomes null.
        jsFieldBean.action = jsonObject.getIntValue("action");
        jsFieldBean.callback = jsonObject.getString("callback");
        jsFieldBean.params = jsonObject.getString("params");
        return jsFieldBean;
    }
}
