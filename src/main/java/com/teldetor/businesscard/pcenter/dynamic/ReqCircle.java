/*
 * Parses a circle list response into ModelQZ objects stored in the inherited t field. The code,
 * totalCount and page-count handling is the same as in the activity request. Each circle also gets
 * a management URL built from Constant.url_base and its id.
 */
package com.teldetor.businesscard.pcenter.dynamic;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.contacts.ModelQZ;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqCircle extends BaseRequest<List<ModelQZ>> {
	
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
				this.pageNo = jb.optInt("pageCount");
				// Only a code of 1 counts as failure; any other value, including a missing code
				// that reads as 0, goes on to parse results.
				if (this.code == 1) {
					return FAILURE;
				}
				
				JSONArray results = jb.optJSONArray("results");
				if (results != null){
					this.t = new ArrayList<ModelQZ>();
					for (int i = 0; i < results.length();i++) {
						JSONObject jobj = results.getJSONObject(i);
						ModelQZ m = new ModelQZ();
						
						m.id = jobj.optString("id");
						m.title = jobj.optString("name");
						m.summry = jobj.optString("introduce");
						// m.id must be set before this line because it is appended to the path; an
						// id of 42 ends the URL with zhangmen/quanzi/manage/index/42.
						m.url = Constant.url_base + "zhangmen/quanzi/manage/index/" + m.id;
						m.count = jobj.optInt("memberCount");
						m.jpushSwitch = results.getJSONObject(i).optInt("jpushSwitch");
						m.urlImg = jobj.optString("logo");
						
						// Missing numeric keys read as 0 through optInt.
						m.powerType = jobj.optInt("userType");
						m.state = jobj.optInt("state");
						this.t.add(m);
					}
				}
				
				return SUCCESS;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return FAILURE;
	}

}
