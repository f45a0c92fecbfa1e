/*
 * Parses a group member list response into a fresh list of ModelMember objects stored in data, via
 * parseModel for each element. The result stays FAILURE unless the code check passes and no JSON
 * error occurs.
 */
package com.teldetor.businesscard.discovery.member;

import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员列表请求
 */
public class ReqGroupMember extends CacheRequest<ModelMember> {
	
	public List<ModelMember> data;

	@Override
	public boolean hasData() {
		// Reads data, the list that parse builds, not the inherited t.
		return data != null && data.size() > 0;
	}

	@Override
	public int parse(String json) {
		int result = FAILURE;
		try {
			// Malformed json throws JSONException, caught below, so result stays FAILURE.
			JSONObject jb = NBSJSONObjectInstrumentation.init(json);
			// optInt returns 0 when code is absent or not numeric, so such a response is handled
			// like code 0.
			int code = jb.optInt("code");
			if (code == 0) {
				JSONArray ja = jb.optJSONArray("results");
				// Without a results array, data keeps its previous value, yet SUCCESS is still
				// returned.
				if (ja != null) {
					data = new ArrayList<ModelMember>();
					int size = ja.length();
					for (int index = 0; index < size; index++) {
						// getJSONObject throws on a non-object element. The catch then leaves the
						// result FAILURE, with data already replaced and partly filled.
						data.add(parseModel(ja.getJSONObject(index)));
					}
				}
				result = SUCCESS;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Missing string keys become empty strings and missing numbers become 0; privacyType is not
	 * set here.
	 */
	public ModelMember parseModel(JSONObject obj) {
		ModelMember m = new ModelMember();
		m.id = obj.optString("id");
		m.image = obj.optString("logo");
		m.name = obj.optString("name");
		m.mobile = obj.optString("mobile");
		m.position = obj.optString("position");
		m.enterprise = obj.optString("company");
		m.authState = obj.optInt("authState");
		m.userType = obj.optInt("userType");
		m.state = obj.optInt("state");
		m.userComplete = obj.optInt("userComplete");
		return m;
	}

}
