/*
 * Deserializes the "results" array of the watch-page list into ZMEyesWatchBean objects through
 * their no-argument constructor and setters; an empty list comes back when the code is not 0.
 */
package com.teldetor.businesscard.zmeyes.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesWatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 朕眼播放页 列表接口
 */
public class ZMEyesWatchListConvert  extends BaseConverterFunction<List<ZMEyesWatchBean>> {
    @Override
    protected List<ZMEyesWatchBean> parse(JSONObject jsonObj) {
        ArrayList<ZMEyesWatchBean> list = new ArrayList<>();
        // A null jsonObj skips the branch, but a response lacking "code" throws when getInteger's
        // null result is unboxed for the comparison.
        if (jsonObj != null && jsonObj.getInteger("code")==0) {
                list = JSONArray.parseObject(jsonObj.getString("results"),new TypeReference<ArrayList<ZMEyesWatchBean>>() {});
        }
        return list;
    }
}
