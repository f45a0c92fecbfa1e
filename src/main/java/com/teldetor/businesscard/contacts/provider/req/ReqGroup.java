/*
 * Parses the whole response text into one GroupBean with fastjson, stores it through setT and
 * always returns 0xFF2244.
 */
package com.teldetor.businesscard.contacts.provider.req;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.contacts.bean.GroupBean;

import org.json.JSONException;

public class ReqGroup extends BaseRequest<GroupBean> {

    @Override
    public int parseJson(String jsonText) throws JSONException {
        setT(JSONObject.parseObject(jsonText, GroupBean.class));
        return 0xFF2244;
    }
}
