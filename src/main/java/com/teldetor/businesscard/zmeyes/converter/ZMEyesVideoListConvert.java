/*
 * Deserializes the "results" array of a response into ZMEyesVideoListBean objects with fastjson;
 * an empty list is returned when the code is not 0.
 */
package com.teldetor.businesscard.zmeyes.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 朕眼
 */
public class ZMEyesVideoListConvert extends BaseConverterFunction<List<ZMEyesVideoListBean>> {
    @Override
    protected List<ZMEyesVideoListBean> parse(JSONObject jsonObj) {
        ArrayList<ZMEyesVideoListBean> list = new ArrayList<>();
        if (jsonObj != null && jsonObj.getInteger("code")==0) {
            // The anonymous TypeReference keeps the element type at runtime, so fastjson builds
            // beans rather than plain JSON objects.
            list = JSONArray.parseObject(jsonObj.getString("results"),new TypeReference<ArrayList<ZMEyesVideoListBean>>() {});
        }
        return list;
    }
}
