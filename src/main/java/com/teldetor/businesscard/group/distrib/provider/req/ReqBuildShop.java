/*
 * Parses the response for a saved distribution template. It reads id, name, the three commission
 * scales, state and type from the "result" object into public fields.
 */
package com.teldetor.businesscard.group.distrib.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONObject;

/**
 *    功能描述：添加分销模板设置
 */

public class ReqBuildShop extends ReqCommon {

    public String id;
    public String name;
    public String firstScale;//一级分销
    public String secondScale;//二级分销
    public String thirdScale;//三级分销
    public boolean state;
    public int type;

    @Override
    protected void parseResult(@NonNull JSONObject optJSONObject) throws Exception {
        JSONObject result = optJSONObject.optJSONObject("result");

        id = result.optString("id");
        // Unlike the other fields, name uses getString, so a missing "name" throws a JSONException
        // out of parseResult instead of defaulting.
        name= result.getString("name");
        firstScale = result.optString("firstScale");
        secondScale = result.optString("secondScale");
        thirdScale = result.optString("thirdScale");
        state = result.optBoolean("state");
        type = result.optInt("type");
    }
}
