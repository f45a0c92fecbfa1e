/*
 * Turns a JSON response into a total count and a list of LaudModel entries, one per element of the
 * "cardArr" array. read does all the work and fills the totalCount and data fields. parseSelfInfo
 * plays no part in parsing.
 */
package com.teldetor.businesscard.discovery.topic;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reqlaudlist extends BaseRequest<TopicModel> {
	
	int totalCount;
	List<LaudModel> data;

	@Override
	protected int parseSelfInfo(InputStream result, int what) {
		return 0;
	}

	/**
	 * Non-blank input that parses returns the success code; when parsing throws part-way the failure
	 * code is returned, and data may then hold only the entries read before the exception.
	 */
	@Override
	public int read(String s, int what, boolean fromCache) throws ErrorMsg {
		Log.e(s);
		// result codes: ERROR on failure, SUCCESS on success
		int errV = ERROR;
		// Blank input skips parsing and returns ERROR, leaving totalCount and data as they were
		// from any earlier call.
		if (StringUtil.isNotBlank(s)) {
			try {
				JSONObject jbs = new JSONObject(s);
				// A missing or JSON-null "result" returns ERROR before data is replaced.
				if(jbs.isNull("result")){
					return errV;
				}
			       // "result" is read as a string and parsed a second time, so the server must
			       // send it as an object or as text holding one.
			       JSONObject jb = new JSONObject(jbs.getString("result"));
					totalCount = jb.getInt("totalCount");
					JSONArray ja = jb.getJSONArray("cardArr");
			 data = new ArrayList<LaudModel>();
			for(int index = 0;index<ja.length();index++){
			   LaudModel laudModel = new LaudModel();
			   // optString gives an empty string for a missing key, so an entry with no "logo",
			   // for example, still gets added with logo set to "".
			   laudModel.id = ja.getJSONObject(index).optString("id");
			   laudModel.name = ja.getJSONObject(index).optString("name");
			   laudModel.userId = ja.getJSONObject(index).optString("userId");
			   laudModel.logo = ja.getJSONObject(index).optString("logo");
			   laudModel.mobile = ja.getJSONObject(index).optString("mobile");
			   laudModel.company = ja.getJSONObject(index).optString("company");
			   laudModel.position = ja.getJSONObject(index).optString("position");
			   laudModel.province = ja.getJSONObject(index).optString("province");
			   laudModel.privacy = ja.getJSONObject(index).optString("privacy");
			   data.add(laudModel);
			}
			
			} catch (JSONException e) {
				e.printStackTrace();
				return errV;
			}
			errV = SUCCESS;
		}
		return errV;
	}

	@Override
	public boolean hasData() {
		return true;
	}

}
