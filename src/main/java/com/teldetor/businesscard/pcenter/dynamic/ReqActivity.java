/*
 * Parses an activity list response into Model_huodong objects stored in the inherited t field. It
 * also keeps the response code, the total count and the page count. hasData is true only when at
 * least one entry was parsed.
 */
package com.teldetor.businesscard.pcenter.dynamic;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.contacts.circle.Model_huodong;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivity extends BaseRequest<List<Model_huodong>> {
	
	public int code;
	public int totalCount;
	public int pageNo;
	
	@Override
	public boolean hasData() {
		return t != null && t.size() > 0;
	}
	
	@Override
	public int parseJson(String paramString) throws JSONException {
		try {
				JSONObject jb = NBSJSONObjectInstrumentation.init(paramString);
				this.code = jb.optInt("code");
				this.totalCount = jb.optInt("totalCount");
				// pageNo takes its value from the pageCount key.
				this.pageNo = jb.optInt("pageCount");
				// A code of 1 returns before results are read, leaving t as it was; a missing
				// results array also leaves t unchanged but returns SUCCESS.
				if (this.code == 1) {
					return FAILURE;
				}
				
				JSONArray results = jb.optJSONArray("results");
				if (results != null){
					this.t = new ArrayList<Model_huodong>();
					for (int i = 0; i < results.length();i++) {
						JSONObject jobj = results.getJSONObject(i);
						Model_huodong m = new Model_huodong();
						
						m.activity_id = jobj.optString("id");
						m.activity_title = jobj.optString("subject");
						m.activity_photo = jobj.optString("focusPic");
						m.activity_timeshow = jobj.optString("time");
						m.activity_place = jobj.optString("address");

						this.t.add(m);
					}
				}
				
				return SUCCESS;
			} catch (JSONException e) {
				// A malformed entry ends parsing with FAILURE, while t keeps the entries added
				// before it.
				e.printStackTrace();
			}
			
			return FAILURE;
	}

}
