/*
 * Deserializes the "result" array (a singular key, unlike the sibling list converters) into
 * ZMEyesVideoPiceBean objects; an empty list comes back when the code is not 0.
 */
package com.teldetor.businesscard.zmeyes.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoPiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 朕眼视频栏目下回看视频截帧
 */
public class ZMEyesVideoPiceConvert extends BaseConverterFunction<List<ZMEyesVideoPiceBean>> {
    @Override
    protected List<ZMEyesVideoPiceBean> parse(JSONObject jsonObj) {
        ArrayList<ZMEyesVideoPiceBean> list = new ArrayList<>();
        if (jsonObj != null && jsonObj.getInteger("code")==0) {
            // The list created above is returned only when this branch is skipped; here it is
            // replaced by fastjson's result.
            list = JSONArray.parseObject(jsonObj.getString("result"),new TypeReference<ArrayList<ZMEyesVideoPiceBean>>() {});
        }
        return list;
    }
}
