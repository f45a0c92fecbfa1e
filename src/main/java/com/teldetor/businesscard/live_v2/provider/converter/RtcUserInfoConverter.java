/*
 * Builds the room user queue for StreamingProviderImpl.getRoomQueue from the results array of the
 * response, one RtcUserInfo per element in array order.
 */
package com.teldetor.businesscard.live_v2.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;

import java.util.ArrayList;
import java.util.List;

public class RtcUserInfoConverter extends BaseConverterFunction<List<RtcUserInfo>>{
    @Override
    protected List<RtcUserInfo> parse(JSONObject res) {
        JSONArray results = res.getJSONArray("results");
        // Both a missing and an empty array give null, never an empty list, so callers must check
        // for null.
        if (results != null && results.size() > 0){
            List<RtcUserInfo> resultList = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                JSONObject jsonObject = results.getJSONObject(i);
                RtcUserInfo rtcUserInfo = new RtcUserInfo();
                rtcUserInfo.queueId = jsonObject.getInteger("queueId");
                rtcUserInfo.userid = jsonObject.getString("userId");
                rtcUserInfo.name = jsonObject.getString("name");
                // The JSON key logo fills headimg, and userId fills userid.
                rtcUserInfo.headimg = jsonObject.getString("logo");
                resultList.add(rtcUserInfo);
            }
            return resultList;
        }
        return null;
    }
}
