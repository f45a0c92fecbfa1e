/*
 * Parses a paged activity list reply into a list of ActivityBean stored in t, recording totalCount
 * in count. Each element of result becomes one bean; its time is normalized through df, and
 * hasData is true only for a non-empty list.
 */
package com.teldetor.businesscard.zmactivity.provider.req;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivityList extends CacheRequest<List<ActivityBean>>{
	/**
	 * Stays -1 until a reply with result is parsed, and becomes -1 again when that reply has no
	 * totalCount.
	 */
	public int count=-1;
	public long time;
	/**
	 * Month is written without a leading zero, while day, hour, minute and second keep two digits.
	 */
	public DateFormat df = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.CHINA);
	public ReqActivityList(long time) {
		this.time = time;
	}
	@Override
	public int parse(String json) {
		if(StringUtil.isBlank(json)){
			return ERROR;
		}
		try {
			JSONObject jsonObject=new JSONObject(json);
			// A missing or null result returns ERROR before count or t is touched.
			if(jsonObject.isNull("result")){
				return ERROR;
			}
			count=jsonObject.optInt("totalCount",-1);
			JSONArray jsonArray=jsonObject.getJSONArray("result");
			List<ActivityBean> list=new ArrayList<ActivityBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ActivityBean bean = new ActivityBean();
				bean.id=jsonArray.getJSONObject(i).optString("id");
				bean.title = jsonArray.getJSONObject(i).optString("subject");
				bean.imgUrl = jsonArray.getJSONObject(i).optString("sourceUrl");
				bean.loc = jsonArray.getJSONObject(i).optString("place");
				bean.time = jsonArray.getJSONObject(i).optString("time");
				bean.staticUrl = jsonArray.getJSONObject(i).optString("staticUrl");
				// Parsing then formatting rewrites the time in df's pattern, so a month sent as 03
				// comes back as 3; an unparseable time keeps its raw text.
				if(StringUtil.isNotBlank(bean.time)){
					try {
						bean.time = df.format(df.parse(bean.time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				bean.count = jsonArray.getJSONObject(i).optString("totalCount");
				bean.topNum = jsonArray.getJSONObject(i).optInt("topNum", 0);
				bean.toTime=jsonArray.getJSONObject(i).optString("timeShow");
				bean.belongTagrgetId=jsonArray.getJSONObject(i).optString("belongTagrgetId");
				bean.authStatus=jsonArray.getJSONObject(i).optString("authStatus");
				bean.invitationFormId=jsonArray.getJSONObject(i).optString("formId");
				bean.applyCount=jsonArray.getJSONObject(i).optInt("applyCount");
				list.add(bean);
				
			}			
			t=list;
			return SUCCESS;
		}catch (JSONException e){
			e.printStackTrace();
		}
		// Reached only after a JSONException; t keeps its earlier value.
		return ERROR;
	}

	/**
	 * An empty result array still returns SUCCESS, but hasData then reports false.
	 */
	@Override
	public boolean hasData() {
		return t!=null&&!t.isEmpty();
	}

}
