/*
 * Parses a cached request's JSON reply into a list of ZMEyesWatchBean. It reads the array under
 * the "results" key, and only when the reply's code is zero.
 */
package com.teldetor.businesscard.zmeyes.provider.req;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesWatchBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReqZMEyesWatchList extends ReqCacheCommon<List<ZMEyesWatchBean>> {

    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        // A missing "code" reads as 0 and is parsed. A non-zero code leaves t untouched.
        if (jsonObject != null && jsonObject.optInt("code") == 0) {
            // The key here is the plural "results", unlike the "result" key in ReqZMEyesVideo, so
            // keep each spelling as it is.
            t = JSONArray.parseObject(jsonObject.optString("results"), new TypeReference<ArrayList<ZMEyesWatchBean>>() {
            });
        }
    }
}
