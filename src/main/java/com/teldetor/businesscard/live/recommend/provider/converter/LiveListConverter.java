/*
 * Turns the data object of a response into a list of LiveBean, one per element of its results
 * array, in array order.
 */
package com.teldetor.businesscard.live.recommend.provider.converter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.utils.LiveConverterHelper;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页直播列表数据转换
 */
public class LiveListConverter extends ResultDataConverter<List<LiveBean>> {

    @Override
    protected
    @Nullable
    List<LiveBean> parseJson(@NonNull JSONObject data) throws Exception {
        List<LiveBean> list = new ArrayList<>();
        //------解析data数据
        JSONArray results = data.getJSONArray("results");
        // Checking results for null in the loop condition means a missing array yields an empty
        // list, never null.
        for (int i = 0; results != null && i < results.size(); i++) {
            JSONObject object = results.getJSONObject(i);
            LiveBean liveBean = LiveConverterHelper.parse(object);
            // Overrides visitCount with circleVisitCount, and fastjson's getIntValue gives 0 when
            // the key is absent.
            liveBean.visitCount = object.getIntValue("circleVisitCount");
            list.add(liveBean);
        }
        return list;
    }

}
