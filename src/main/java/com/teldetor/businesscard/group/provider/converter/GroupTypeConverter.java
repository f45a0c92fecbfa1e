/*
 * Builds the list of free product types from result.freeProductList. The single invite code found
 * beside the list is copied into every entry.
 */
package com.teldetor.businesscard.group.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.bean.GroupTypeBean;

import java.util.ArrayList;
import java.util.List;

public class GroupTypeConverter extends BaseConverterFunction<List<GroupTypeBean>> {
    @Override
    protected List<GroupTypeBean> parse(JSONObject json) {
        List<GroupTypeBean> list = new ArrayList<>();
        JSONObject jsonObject = json.getJSONObject("result");
        // Read once, outside the loop. Every GroupTypeBean gets this same value, which is null if
        // the key is absent.
        String inviteCode = jsonObject.getString("inviteCode");
        JSONArray jsonArray = jsonObject.getJSONArray("freeProductList");
        // An empty array gives an empty list, and entries keep the response order. Note that the
        // response key productlogo is all lower-case.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonOb = jsonArray.getJSONObject(i);
            GroupTypeBean groupTypeBean = new GroupTypeBean();
            groupTypeBean.name = jsonOb.getString("name");
            groupTypeBean.pId = jsonOb.getString("pId");
            groupTypeBean.productLogo = jsonOb.getString("productlogo");
            groupTypeBean.salesType = jsonOb.getString("salesType");
            groupTypeBean.inviteCode = inviteCode;
            list.add(groupTypeBean);
        }
        return list;
    }
}
