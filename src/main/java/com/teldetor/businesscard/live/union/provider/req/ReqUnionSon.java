/*
 * Turns the "results" array of a response into a list of UnionSonBean with fastjson. hasData and
 * getData both work from that parsed list.
 */
package com.teldetor.businesscard.live.union.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.live.union.bean.UnionSonBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqUnionSon extends ReqCommon {
    List<UnionSonBean> sons;

    @Override
    public boolean hasData() {
        return ListUtil.isNotEmpty(sons);
    }

    @Override
    public Object getData() {
        return sons;
    }

    @Override
    protected void parseResult(@NonNull JSONObject result) throws Exception {
        JSONArray jsonArray = result.optJSONArray("results");
        // If "results" is missing or not an array, sons keeps its earlier value, which is null on
        // a fresh instance.
        if(jsonArray != null){
            sons = com.alibaba.fastjson.JSONObject.parseArray(jsonArray.toString(),UnionSonBean.class);
        }
    }
}
