/*
 * Turns the "result" array into a list of UserBean entries, keeping only each user's id, logo and
 * name.
 */
package com.teldetor.businesscard.group.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.account.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class MemberServicerConverter extends BaseConverterFunction<List<UserBean>> {
    @Override
    protected List<UserBean> parse(JSONObject json) {
        // Here result is an array rather than an object. An empty array gives an empty list, and
        // entries keep the response order.
        JSONArray jsonArray = json.getJSONArray("result");
        List<UserBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            UserBean userBean = new UserBean();
            // The keys id and logo fill userid and headimg; name keeps its name.
            userBean.userid = jsonObject.getString("id");
            userBean.headimg = jsonObject.getString("logo");
            userBean.name = jsonObject.getString("name");
            list.add(userBean);
        }
        return list;
    }
}
