/*
 * Converter declared to turn a JSON response into a list of LiveBean; its parse ignores the input
 * and returns null for every response.
 */
package com.teldetor.businesscard.zmeyes.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.List;

/**
 * 朕眼回看直播列表 Converter
 */
public class LiveBeanConvert extends BaseConverterFunction<List<LiveBean>> {
    @Override
    protected List<LiveBean> parse(JSONObject jsonObj) {
        return null;
    }
}
