/*
 * Parses an activity detail reply into an ActivityBean stored in t. It fails unless code is 0 and
 * results is an object, then copies each field by key, renaming several (subject to title, place
 * to loc, contactName to lianXiRen), and hasData reports whether t was built.
 */
package com.teldetor.businesscard.zmactivity.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivityDetail extends BaseRequest<ActivityBean>{
	@Override
	public int parseJson(String json) {
		try {
			JSONObject jsonObject=new JSONObject(json);
			// optInt gives 0 when code is absent, so a reply without code is parsed as a success.
			if(jsonObject.optInt("code")!=0){
				return FAILURE;
			}	
			JSONObject data=jsonObject.optJSONObject("results");
			if(data==null){
				return FAILURE;
			}
			t=new ActivityBean();
			t.id=data.optString("id");
			t.title=data.optString("subject");
			t.summary = data.optString("summary");
			t.url = data.optString("sourceUrl");
			// A true sourceType becomes 1; false, absent or non-boolean becomes 0.
			t.sourceType = data.optBoolean("sourceType") ? 1 : 0;
			t.content=data.optString("contents");
			t.lianXiRen=data.optString("contactName");
			t.phone=data.optString("contact");
			t.timeMillis=data.optLong("startTime");
			// time stays unset when startTime is absent, zero or negative.
			if (t.timeMillis>0) {
				t.time=DateUtil.formatDateToWeek(new Date(t.timeMillis));
			}
			t.loc=data.optString("place");
			t.x = data.optString("latitude");
			t.y = data.optString("longitude");
			t.staticUrl = data.optString("staticUrl");
			t.userId = data.optString("userId");
			t.actStatus = data.optInt("actStatus");
			t.type = data.optInt("type");
			t.circleId = data.optString("circleId");
			t.authStatus  = data.optString("authStatus");
			
			
		
			return SUCCESS;
		}catch (JSONException e){
			e.printStackTrace();
		}
		return FAILURE;
	}

	@Override
	public boolean hasData() {
		return t!=null;
	}
}
