/*
 * Parses a single-item detail response into one ModelBusiness in t. A non-zero code or a missing
 * "result" object returns FAILURE. Otherwise every field is copied from "result", and absent keys
 * become empty strings or zeros.
 */
package com.teldetor.businesscard.discovery.business;

import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqBusinessDetail extends BaseRequest<ModelBusiness> {

	public int code;

	@Override
	public boolean hasData() {
		return t != null;
	}

	@Override
	public int parseJson(String json) throws JSONException {
		// JSONException is caught here, so callers get FAILURE rather than the declared exception.
		try {
			JSONObject jo = NBSJSONObjectInstrumentation.init(json);
			code = jo.optInt("code");
			// failure status
			if (code != 0) {
				return FAILURE;
			}
			JSONObject obj = jo.optJSONObject("result");
			if (obj == null) {
				return FAILURE;
			}
			t = new ModelBusiness();
			t.id = obj.optString("id");
			t.subject = obj.optString("subject");
			t.amountType = obj.optInt("amountType");
			t.categoryId = obj.optString("categoryId");
			t.categoryName = obj.optString("categoryName");
			t.focusType = obj.optInt("focusType");
			t.focusUrl = obj.optString("focusUrl");
			t.staticUrl = obj.optString("staticUrl");
			t.creator = obj.optString("creator");
			t.applyCount = obj.optInt("applyCount");
			t.orderNum = obj.optInt("orderNum");
			t.state = obj.optInt("state");
			t.updateTime = obj.optLong("updateTime");
			t.recommend = obj.optInt("recommend");
			// The model's content field comes from the plural key "contents".
			t.content = obj.optString("contents");
			t.joinDetail = obj.optString("joinDetail");
			t.projectAdvantage = obj.optString("projectAdvantage");
			t.formId = obj.optString("formId");
			t.mobile = obj.optString("mobile");
			// attention is read from the top-level object jo, not from the "result" object. It
			// defaults to false when absent.
			t.isAttention = jo.optBoolean("attention");

			// success status
			return SUCCESS;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return FAILURE;
	}
}
