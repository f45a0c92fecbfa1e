/*
 * Parses the registration response into public fields, which callers read after parseJson returns
 * SUCCESS.
 */
package com.teldetor.businesscard.account;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * @ClassName: ReqRegister
 * @Description: 用户注册回调
 */

public class ReqRegister extends BaseRequest<Object> {
	public int code;
	public String userId;
	public String token;
	public int isFirstLogin;
	public int loginGuide;
	public String message;

	@Override
	public int parseJson(String json) throws JSONException {
				try {
			JSONObject user = NBSJSONObjectInstrumentation.init(json);
			// A missing or null code gives FAILURE. Other missing fields default to 0 or an empty
			// string through the opt getters, and a malformed body is caught and also reported as
			// FAILURE.
			if (user.isNull("code")) {
				return ARequest.FAILURE;
			}
			code = user.optInt("code");
			this.userId = user.optString("userId");
			this.token = user.optString("token");
			this.isFirstLogin = user.optInt("isFirstLogin");
			this.loginGuide = user.optInt("loginGuide");

		} catch (JSONException e) {
			e.printStackTrace();
			return ARequest.FAILURE;
		}
		return ARequest.SUCCESS;
	}

	 
}
