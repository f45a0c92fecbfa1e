/*
 * Reads the counters of a new-post check response into public fields: the total count, the
 * filtered count (from "screenCount") and the new-message count.
 */
package com.teldetor.businesscard.boss;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询有没有新的boss  @ 我的
 */
public class ReqBossChekNew extends BaseRequest<ModelBoss>{
	
	public int newMsgCount;
	public int totalCount;
	public int filterCount;

	@Override
	public int parseJson(String result) {
		try {
			// Only these two are reset, so on failure newMsgCount keeps the value from a previous
			// call.
			totalCount = 0;
			filterCount = 0;
			
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			// A missing code reads as 0 and counts as success.
			int status = json.optInt("code");
			if(status!=0){
				return ARequest.FAILURE;
			}
			totalCount = json.optInt("totalCount");
			filterCount = json.optInt("screenCount");
			newMsgCount = json.optInt("newMessageCount");
		} catch (JSONException e) {
			e.printStackTrace();
			return ARequest.FAILURE;
		}
		
		return ARequest.SUCCESS;
	}
}
