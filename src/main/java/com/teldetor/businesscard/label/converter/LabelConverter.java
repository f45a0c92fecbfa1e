/*
 * Turns the label response into a two-level list. Each element of the "result" array becomes a
 * parent LabelBean, and each element of that parent's "subs" array becomes a child bean in its
 * childBeanList.
 */
package com.teldetor.businesscard.label.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.label.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签信息Converter
 *
 */
public class LabelConverter extends BaseConverterFunction<List<LabelBean>> {

    @Override
    protected List<LabelBean> parse(JSONObject resultObj) {
        List<LabelBean> result = new ArrayList<>();

        JSONArray array = resultObj.getJSONArray("result");
        for (int i = 0; i < array.size(); i++) {
            JSONObject parentJson = array.getJSONObject(i);
            LabelBean labelBean = new LabelBean();
            labelBean.parentId = parentJson.getString("id");
            labelBean.parentName = parentJson.getString("name");

            // The list is created before the loop, so a parent with an empty "subs" array ends up
            // with an empty list, not null.
            labelBean.childBeanList = new ArrayList<>();
            JSONArray array2 = parentJson.getJSONArray("subs");
            for (int j = 0; j < array2.size(); j++) {
                JSONObject childJson = array2.getJSONObject(j);
                LabelBean labelBean2 = new LabelBean();
                labelBean2.childId = childJson.getString("id");
                labelBean2.childName = childJson.getString("name");
                // The parent's id is copied into each child. For example,
                // {"id":"3","subs":[{"id":"31","name":"Sales"}]} gives a child with childId 31,
                // childName Sales and parentId 3; the child's parentName stays null.
                labelBean2.parentId = parentJson.getString("id");
                labelBean.childBeanList.add(labelBean2);
            }
            result.add(labelBean);
        }
        return result;
    }
}
