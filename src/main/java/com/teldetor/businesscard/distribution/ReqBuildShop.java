/*
 * Reads the created shop's id, name, three commission levels, state and type from the response's
 * "result" object into public fields.
 */
package com.teldetor.businesscard.distribution;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;

import org.json.JSONObject;

/**
 * 创建分销小店
 */
public class ReqBuildShop extends ReqCommon{
	public String id;          //小店id
	public String name;		//小店名称
	public String firstScale; //一级佣金
	public String secondScale;//二级佣金
	public String thirdScale; //三级佣金
	public boolean state;
	public int type;

	@Override
	protected void parseResult(@NonNull JSONObject jobb) throws Exception {
		JSONObject jo=jobb.optJSONObject("result");
        id=jo.optString("id");
		// Unlike the other keys, name uses getString, which throws JSONException when the key is
		// missing, so parseResult fails instead of leaving an empty string.
		name = jo.getString("name");
		firstScale = jo.optString("firstScale");
		secondScale=jo.optString("secondScale");
		thirdScale = jo.optString("thirdScale");
		state = jo.optBoolean("state");
		type=jo.optInt("type");
	}
}
