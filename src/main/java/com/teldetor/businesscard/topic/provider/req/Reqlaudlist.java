/*
 * Parses the list of cards that lauded a topic into totalCount and a list of LaudBean carrying id,
 * name, user id, logo, mobile, company, position, province and privacy. read returns SUCCESS or
 * ERROR, and hasData always reports true.
 */
package com.teldetor.businesscard.topic.provider.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.topic.bean.LaudBean;
import com.teldetor.businesscard.topic.bean.TopicBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reqlaudlist extends BaseRequest<TopicBean> {
	public int totalCount;
	public List<LaudBean> data;
	@Override
	protected int parseSelfInfo(InputStream is, int checkcode) {
		return 0;
	}
	@Override
	public int read(String json, int checkcode, boolean isCache) throws ErrorMsg {
		// Logs the whole reply, blank or not, before parsing.
		Log.e(json);
		// A blank body, and a missing or null "result", both return ERROR and leave earlier
		// fields unchanged.
		if (StringUtil.isBlank(json)) {
			return ERROR;
		}
		try {
			JSONObject object = new JSONObject(json);
			if(object.isNull("result")) return ERROR;
			JSONObject result = new JSONObject(object.getString("result"));
			// totalCount and cardArr use get, so either one missing throws and returns ERROR; if
			// only cardArr is missing, totalCount already holds the new count while data keeps the
			// old list.
			totalCount=result.getInt("totalCount");
			JSONArray lauds=result.getJSONArray("cardArr");
			data = new ArrayList<LaudBean>();
			for(int i=0;i<lauds.length();i++){
				LaudBean bean0=new LaudBean();
				// Card fields use optString, so a missing key gives an empty string rather than
				// failing the read.
				bean0.id=lauds.getJSONObject(i).optString("id");
				bean0.name=lauds.getJSONObject(i).optString("name");
				bean0.userId=lauds.getJSONObject(i).optString("userId");
				bean0.logo=lauds.getJSONObject(i).optString("logo");
				bean0.mobile=lauds.getJSONObject(i).optString("mobile");
				bean0.company=lauds.getJSONObject(i).optString("company");
				bean0.position=lauds.getJSONObject(i).optString("position");
				bean0.province=lauds.getJSONObject(i).optString("province");
				bean0.privacy=lauds.getJSONObject(i).optString("privacy");
				data.add(bean0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return ERROR;
		}
		// Reached only when the whole reply parsed; a JSONException returns ERROR.
		return SUCCESS;
	}
	@Override
	public boolean hasData() {
		return true;
	}
}
