/*
 * Turns the response to a stream-creation request into a LiveCreatBean, reading the "result"
 * object and its nested hosts.publish.rtmp address; on a non-zero code it shows the server's
 * message as a toast and returns null.
 */
package com.teldetor.businesscard.zmeyes.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.zmeyes.bean.LiveCreatBean;

/**
 * 开始直播创建直播流 Converter
 */

public class ZMEyesLiveCreateConverter extends BaseConverterFunction<LiveCreatBean> {
    @Override
    protected LiveCreatBean parse(JSONObject jsonObj) {
        if (jsonObj.getInteger("code") == 0) {
            LiveCreatBean bean = new LiveCreatBean();
            JSONObject results = jsonObj.getJSONObject("result");
            // If hosts or publish is absent, getJSONObject gives null and the next lookup throws.
            JSONObject hosts = results.getJSONObject("hosts");
            JSONObject publish = hosts.getJSONObject("publish");
            bean.setId(results.getString("id"));
            bean.setPublishKey(results.getString("publishKey"));
            bean.setStreamRtmp(publish.getString("rtmp"));
            bean.setLiveId(results.getIntValue("liveId"));
            bean.setHub(results.getString("hub"));
            bean.setCreateTime(results.getString("createTime"));
            bean.setTitle(results.getString("title"));
            return bean;
        } else {
            ToastUtil.showMessage(jsonObj.getString("message"));
        }
        return null;
    }
}
