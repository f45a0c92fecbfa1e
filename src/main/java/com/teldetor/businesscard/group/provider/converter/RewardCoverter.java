package com.teldetor.businesscard.group.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.bean.RewardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the group's tip amounts from the "result" array, each with "tip" and "defaultTip" (the
 * same keys RewardSetingActivity writes back); no array gives an empty list.
 */
public class RewardCoverter extends BaseConverterFunction<List<RewardBean>> {
    @Override
    protected List<RewardBean> parse(JSONObject json) {
        List<RewardBean> list = new ArrayList<>();
        JSONArray jsonArray = json.getJSONArray("result");
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            RewardBean bean = new RewardBean();
            bean.tip = item.getString("tip");
            bean.defaultTip = item.getIntValue("defaultTip");
            list.add(bean);
        }
        return list;
    }
}
