/*
 * Reads the play record list from result.liveList into LiveBean objects, keeping only id, title,
 * pic, circle, liveState and liveSource. A missing "result" object or "liveList" array gives an
 * empty list, never null.
 */
package com.teldetor.businesscard.live.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.ArrayList;
import java.util.List;

public class LivePlayRecordConverter extends BaseConverterFunction<List<LiveBean>> {
    @Override
    protected List<LiveBean> parse(JSONObject data) {
        JSONObject result = data.getJSONObject("result");
        List<LiveBean> liveList = new ArrayList<>();

        if (result != null) {
            JSONArray results = result.getJSONArray("liveList");

            for (int i = 0; results != null && i < results.size(); i++) {
                LiveBean liveBean = new LiveBean();
                JSONObject obj = results.getJSONObject(i);
                liveBean.id = obj.getIntValue("id");
                liveBean.title = obj.getString("title");
                liveBean.pic = obj.getString("pic");
                // The record's circleId is stored in bizId, the field that the other LiveBean
                // converters fill from "bizId".
                liveBean.bizId = obj.getString("circleId");
                liveBean.liveState = obj.getIntValue("liveState");
                liveBean.liveSource = obj.getIntValue("liveSource");
                liveList.add(liveBean);
            }
        }
        return liveList;
    }
}
