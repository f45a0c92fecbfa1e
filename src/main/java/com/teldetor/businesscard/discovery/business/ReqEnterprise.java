/*
 * Parses a company response into a ModelCompany. It maps the result's id, name, url and logo onto
 * insId, insName, insUrl and insLogo.
 */
package com.teldetor.businesscard.discovery.business;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.discovery.company.ModelCompany;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqEnterprise extends BaseRequest<ModelCompany> {

	public int code;

	@Override
	public boolean hasData() {
		return t != null;
	}

	@Override
	public int parseJson(String json) throws JSONException {
		try {
			JSONObject jb = NBSJSONObjectInstrumentation.init(json);
			code = jb.optInt("code");
			// failure status
			if (code != 0) {
				return FAILURE;
			}
			JSONObject jo = jb.optJSONObject("result");
			// A missing "result" still returns SUCCESS and leaves t as it was, so on a fresh
			// request hasData() is false. Only a non-zero code or bad JSON gives FAILURE.
			if (jo != null) {
				t = new ModelCompany();
				t.insId = jo.optString("id");
				t.insName = jo.optString("name");
				t.insUrl = jo.optString("url");
				t.insLogo = jo.optString("logo");
			}
			// success status
			return SUCCESS;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return FAILURE;
	}
}
