/*
 * Parses the verification-status response into one ModelVerfityStatus. Any parse exception is
 * printed and reported as FAILURE instead of being thrown.
 */
package com.teldetor.businesscard.pcenter;

import com.teldetor.base.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestVerfity extends BaseRequest<ModelVerfityStatus> {

	public ModelVerfityStatus model;

	@Override
	public int parseJson(String str) throws JSONException {
		// Starts as the failure value. Code 0 switches it to SUCCESS even when result is empty
		// and model stays null.
		int state = FAILURE;
		try {
			JSONObject jo = new JSONObject(str);

			if (jo.optInt("code", -1) == 0) {
				JSONObject jb = jo.optJSONObject("result");
				if (null != jb && jb.length() > 0) {
					model = new ModelVerfityStatus();
					// Absent fields fall back to the opt defaults: 0 for the numbers and an empty
					// string for the text fields.
					model.id = jb.optInt("id");
					model.state = jb.optInt("state");
					model.auditor = jb.optString("auditor");
					model.cardLink = jb.optString("cardLink");
					model.creator = jb.optString("creator");
					model.idLink = jb.optString("idLink");
					model.memo = jb.optString("memo");
					model.name = jb.optString("name");
					model.company = jb.optString("company");
					model.position = jb.optString("position");
					model.updateTime = jb.optLong("updateTime");
					model.createTime = jb.optLong("createTime");
				}
				state = SUCCESS;
			}
		} catch (Exception e) {
			// Malformed JSON lands here, so state is still FAILURE when returned.
			e.printStackTrace();
		}

		return state;
	}

}
