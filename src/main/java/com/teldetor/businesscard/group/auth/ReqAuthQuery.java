/*
 * Parses an authentication-query response into either a list of ModelAuthQuery records or a single
 * one. parseJson returns ERROR for empty input, FAILURE when the code field is non-zero, and
 * SUCCESS otherwise. A results array fills modelAuthQueries; only when that array is absent is a
 * single result object read into modelAuthQuery. optData copies the fields of one object for both
 * paths.
 */
package com.teldetor.businesscard.group.auth;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqAuthQuery extends BaseRequest {
	public List<ModelAuthQuery> modelAuthQueries;
	public ModelAuthQuery modelAuthQuery;

	@Override
	public int parseJson(String json) throws JSONException {
		if (StringUtil.isEmpty(json)) {
			return ERROR;
		} else {
			JSONObject jsonObj = new JSONObject(json);
			// optInt yields 0 when code is missing, so a response without a code field counts as
			// success.
			if (jsonObj.optInt("code") != 0) {
				return FAILURE;
			} else {
				JSONArray modelsArray = jsonObj.optJSONArray("results");
				if (modelsArray != null) {
					modelAuthQueries = new ArrayList<>();
					for (int i = 0; i < modelsArray.length(); i++) {
						JSONObject item = modelsArray.optJSONObject(i);
						ModelAuthQuery model = optData(item);
						modelAuthQueries.add(model);
					}
				} else {
					JSONObject modelJsonObj = jsonObj.optJSONObject("result");
					if (modelJsonObj != null) {
						modelAuthQuery = optData(modelJsonObj);
					}

				}
				return SUCCESS;
			}
		}
	}

	private ModelAuthQuery optData(JSONObject item) {
		ModelAuthQuery model = new ModelAuthQuery();
		model.circleId = item.optString("circleId");
		model.accTime = item.optInt("accTime");
		model.accState = item.optInt("accState");
		model.accMemo = item.optString("accMemo");
		model.accBizLicense = item.optString("accBizLicense");
		model.idCard = item.optString("idCard");
		return model;
	}

	public class ModelAuthQuery {
		public String circleId;
		public int accState;
		public String accBizLicense;
		public int accTime;
		public String accMemo;
		public String idCard;
	}
}
