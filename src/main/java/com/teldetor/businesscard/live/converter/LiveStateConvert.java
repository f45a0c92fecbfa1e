/*
 * Turns a server response into a LiveStateBean, filled from the videoSize, liveId and state fields
 * of its "result" object.
 */
package com.teldetor.businesscard.live.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live.bean.LiveStateBean;

/**
 * 行业直播-直播状态转换器
 */
public class LiveStateConvert extends BaseConverterFunction<LiveStateBean> {
    @Override
    protected LiveStateBean parse(JSONObject jsonObject) {
        LiveStateBean liveStateBean = new LiveStateBean();

        // If "result" is absent, getJSONObject returns null and the next read throws a
        // NullPointerException.
        JSONObject result = jsonObject.getJSONObject("result");

        String videoSize = result.getString("videoSize");
        liveStateBean.setVideoSize(videoSize);
        // getInteger yields null, not 0, for an absent field, so the bean can hold null here.
        Integer liveId = result.getInteger("liveId");
        liveStateBean.setLiveId(liveId);
        Integer state = result.getInteger("state");
        liveStateBean.setState(state);

        return liveStateBean;
    }
}
