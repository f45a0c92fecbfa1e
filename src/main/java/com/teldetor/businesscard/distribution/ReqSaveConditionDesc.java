/*
 * Parses a save-condition JSON reply into code and conditionId, returning FAILURE for blank input
 * and SUCCESS otherwise.
 */
package com.teldetor.businesscard.distribution;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSaveConditionDesc extends BaseRequest {

	public int code;
	
	// 条件id
	public String conditionId;
	
	@Override
	public int parseJson (String json) throws JSONException {
		
		if (StringUtil.isBlank(json)){
			return FAILURE;
		}

		JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
		// A missing code becomes -1 and a missing conditionId an empty string.
		code = jsonObject.optInt("code", -1);
		conditionId = jsonObject.optString("conditionId");
		
		return SUCCESS;
	}
	
}
