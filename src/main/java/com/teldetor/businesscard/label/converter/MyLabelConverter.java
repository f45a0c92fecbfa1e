package com.teldetor.businesscard.label.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.label.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的标签Converter
 *
 */
public class MyLabelConverter extends BaseConverterFunction<List<LabelBean>> {

    @Override
    protected List<LabelBean> parse(JSONObject resultObj) {
        // The circle's selected tags come as one flat list of child tags, each with its parent's
        // id: the same tagId/parentTagId pair that SelectLabelActivity saves.
        List<LabelBean> result = new ArrayList<>();
        JSONArray array = resultObj.getJSONArray("result");
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject json = array.getJSONObject(i);
            LabelBean labelBean = new LabelBean();
            labelBean.childId = json.getString("tagId");
            labelBean.childName = json.getString("tagName");
            labelBean.parentId = json.getString("parentTagId");
            result.add(labelBean);
        }
        return result;
    }
}
