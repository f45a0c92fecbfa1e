/*
 * Parses the activity-detail response into a ModelMyActivityInfo, or returns FAILURE with an error
 * message for known error codes. On success the "results" string is parsed again as an object and
 * its fields are copied into a new model. The content parts are kept in contentApp, and their text
 * parts are joined into the plain content.
 */
package com.teldetor.businesscard.pcenter.activity;

import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqMyActivityInfo extends BaseRequest<ModelMyActivityInfo>{
	
	ModelMyActivityInfo model;
	String msg;
	@Override
	public int parseJson(String json) throws JSONException {
		try {
			JSONObject j = NBSJSONObjectInstrumentation.init(json);
			// optInt returns 0 when "code" is missing, so such a response goes to the parsing
			// branch.
			int code = j.optInt("code");
			// Code -1 and the three listed codes fall through to FAILURE; only the listed three
			// set msg.
			if(code == -1){
			}
			else if(code==11998){
				msg = "用户id为空";
			}else if(code==18003){
				msg = "活动id为空";
			}else if(code==18004){
				msg = "此活动不存在";
			}
			else{
				// "results" holds a JSON object encoded as a string, so it is read as text and
				// parsed a second time.
				String results = j.optString("results");
				JSONObject ja = NBSJSONObjectInstrumentation.init(results);
				StringBuffer sb = new StringBuffer();
				if(ja!=null){
					model = new ModelMyActivityInfo();
					model.id = ja.optString("id");
					model.userId = ja.optString("userId");
					model.subject = ja.optString("subject");
					model.summary = ja.optString("summary");
					model.content = ja.optString("content");
					// getJSONArray throws if "contents" is missing. The catch below then returns
					// FAILURE with model already assigned but only partly filled.
					JSONArray contents = ja.getJSONArray("contents");
					// parts of type "0" and "2" are joined into the plain content text
					for (int k = 0; k < contents.length(); k++) {
						JSONObject cite = contents.getJSONObject(k);
						Contents cos = new Contents();
						cos.content = cite.optString("content");
						cos.type = cite.optString("type");
						model.contentApp.add(cos);
						if ("0".equals(cos.type)) {
							sb.append(cos.content);
						} else if ("1".equals(cos.type)) {
						} else if ("2".equals(cos.type)) {
							sb.append(cos.content);
						} else if ("3".equals(cos.type)) {
						}
					}
					// Overwrites the "content" read above. For parts [type "0" "a", type "1" "x",
					// type "2" "b"] it becomes "ab", and every part stays in contentApp.
					model.content = sb.toString();
					model.type = ja.optInt("type");
					model.sourceType = ja.optString("sourceType");
					model.sourceUrl = ja.optString("sourceUrl");
					model.province = ja.optString("province");
					model.area = ja.optString("area");
					model.provinceCode = ja.optString("provinceCode");
					model.areaCode = ja.optString("areaCode");
					model.place = ja.optString("place");
					model.startTime = ja.optString("startTime");
					model.timeShow = ja.optString("timeShow");
					model.nowTime = ja.optString("nowTime");
					model.circleId = ja.optString("circleId");
					model.staticUrl = ja.optString("staticUrl");
					model.contactName = ja.optString("contactName");
					model.contact = ja.optString("contact");
					model.latitude = ja.optString("latitude");
					model.longitude = ja.optString("longitude");
					model.showState = ja.optInt("showState");
					model.bgMusic = ja.optString("bgMusic");
					model.authStatus = ja.optString("authStatus");
					model.actStatus = ja.optString("actStatus");
				}
				// SUCCESS marks success
				return SUCCESS;
			}
		} catch (JSONException e) {
			// Parse errors are only logged; the method reports them as FAILURE instead of
			// rethrowing.
			e.printStackTrace();
		}
		return FAILURE;
	}
	
}
