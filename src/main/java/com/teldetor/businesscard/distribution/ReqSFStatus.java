/*
 * Reads the condition and rule flags from the response's "result" object; each is false when its
 * key is missing or not a boolean.
 */
package com.teldetor.businesscard.distribution;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;

import org.json.JSONObject;

public class ReqSFStatus extends ReqCommon{
	public boolean condition;
	public boolean rule;
	@Override
	protected void parseResult(@NonNull JSONObject jobb) throws Exception {
		JSONObject jResult = jobb.optJSONObject("result");
		rule = jResult.optBoolean("rule");
		condition = jResult.optBoolean("condition");
	}
}
