/*
 * Parses a cached request's JSON reply into a list of ZMEyesVideoListBean. It reads the array
 * under the "result" key, and only when the reply's code is zero.
 */
package com.teldetor.businesscard.zmeyes.provider.req;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReqZMEyesVideo extends ReqCacheCommon<List<ZMEyesVideoListBean>> {

    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        // optInt returns 0 when "code" is absent, so a reply without a code is treated as success.
        // Any other code leaves t as it was.
        if (jsonObject != null && jsonObject.optInt("code") == 0) {
            t = JSONArray.parseObject(jsonObject.optString("result"), new TypeReference<ArrayList<ZMEyesVideoListBean>>() {
            });
        }
    }
}
