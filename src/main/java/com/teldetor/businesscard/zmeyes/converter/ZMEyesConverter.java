/*
 * Converts a live-list response into ZMEyesBean objects: null when code is not 0 or "results" is
 * absent, an empty list when the array is empty, otherwise one bean per element.
 */
package com.teldetor.businesscard.zmeyes.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取朕眼列表数据 Converter
 */
public class ZMEyesConverter extends BaseConverterFunction<List<ZMEyesBean>>{

    @Override
    protected List<ZMEyesBean> parse(JSONObject jsonObj) {
        // getInteger returns a boxed value, so a response without "code" throws here instead of
        // returning null.
        if (jsonObj.getInteger("code") == 0 && jsonObj.containsKey("results")) {
            List<ZMEyesBean> list = new ArrayList<>();
            JSONArray array = jsonObj.getJSONArray("results");
            if (array != null && array.size() > 0) {
                ZMEyesBean bean;
                for (int i = 0; i < array.size(); i++) {
                    bean = new ZMEyesBean();
                    JSONObject object = array.getJSONObject(i);
                    // The server keys id, circleId and circleName land in streamId, groupId and
                    // groupName; getIntValue yields 0 for a missing liveId or status.
                    bean.setStreamId(object.getString("id"));
                    bean.setLiveId(object.getIntValue("liveId"));
                    bean.setTitle(object.getString("title"));
                    bean.setStatus(object.getIntValue("status"));
                    bean.setGroupId(object.getString("circleId"));
                    bean.setGroupName(object.getString("circleName"));
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }
}
