/*
 * Parses a join-group order response. A JSON object without a usable "code" returns FAILURE; when
 * code is 0 the order fields are copied from the "result" object.
 */
package com.teldetor.businesscard.group;

import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqJionGroup extends BaseRequest<Object> {
	public int code;
	public String orderId;
	public String payerId;
	public String payerType;
	public String payCategory;
	public String payId;
	public String bizId;
	public String bizType;
	public String updateTime;
	public String orderStatus;

	@Override
	public int parseJson(String data) throws JSONException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(data);
			// A missing or null code returns FAILURE before any field is set.
			if(json.isNull("code")){
				return FAILURE;
			}
			code = json.optInt("code");
			// A non-zero code leaves every order field as it was while the method still returns
			// SUCCESS, so callers must check code.
			if(code == 0){
				JSONObject result = json.optJSONObject("result");
				// optString gives an empty string for each absent key rather than null.
				orderId = result.optString("orderId");
				payerId = result.optString("payerId");
				payerType = result.optString("payerType");
				payCategory = result.optString("payCategory");
				payId = result.optString("payId");
				bizId = result.optString("bizId");
				bizType = result.optString("bizType");
				updateTime = result.optString("updateTime");
				orderStatus = result.optString("orderStatus");
			}
		} catch (Exception e) {
			// Exceptions are printed and then the method returns SUCCESS, keeping any fields set
			// before the failure.
			e.printStackTrace();
		}
		return SUCCESS;
	}
}
