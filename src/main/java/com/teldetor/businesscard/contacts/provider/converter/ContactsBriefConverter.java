/*
 * Turns a JSON reply into a list of UserBean entries, one per element of its results array,
 * copying the id, mobile, name, logo, position, company and authState fields onto each bean.
 */
package com.teldetor.businesscard.contacts.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.account.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class ContactsBriefConverter extends BaseConverterFunction<List<UserBean>> {
    @Override
    protected List<UserBean> parse(JSONObject json) {
        JSONArray array = json.getJSONArray("results");
        // Stays null rather than becoming an empty list when results is missing or empty, so
        // callers get null data in that case.
        List<UserBean> beanList = null;
        if (array != null && array.size() > 0) {
            beanList = new ArrayList<UserBean>(array.size());
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                UserBean bean = new UserBean();
                bean.userid = obj.getString("id");
                bean.phone = obj.getString("mobile");
                bean.name = obj.getString("name");
                bean.headimg = obj.getString("logo");
                bean.zhiwei = obj.getString("position");
                bean.company = obj.getString("company");
                // getIntValue yields 0 when authState is absent.
                bean.authState = obj.getIntValue("authState");
                beanList.add(bean);
            }
        }
        return beanList;
    }
}
