/*
 * Reads a new-content check response into three counters, mapping "screenCount" onto filterCount
 * and returning FAILURE on a non-zero code or malformed JSON.
 */
package com.teldetor.businesscard.boss.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.boss.bean.BossBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqBossChekNew extends BaseRequest<BossBean> {

	public int totalCount, filterCount, newMsgCount;
	
	@Override
	public int parseJson(String json) {
		try {
			// Only these two are reset, so after a failure they read 0 while newMsgCount keeps its
			// last value.
			totalCount = 0;
			filterCount = 0;
			JSONObject jobj =new JSONObject(json);
			if (jobj.optInt("code") == 0) {
				totalCount = jobj.optInt("totalCount");
				filterCount = jobj.optInt("screenCount");
				newMsgCount = jobj.optInt("newMessageCount");
			}else {
				return ARequest.FAILURE;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return ARequest.FAILURE;
		}
		return ARequest.SUCCESS;
	}

}
