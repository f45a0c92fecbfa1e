/*
 * Parses a JSON response string whose results array holds system messages. The messages go into a
 * fresh list of SysMsgBean, which callers read from the public data field after read returns
 * SUCCESS. Each array element becomes one bean, with its string fields copied by key.
 */
package com.teldetor.businesscard.group.systemmessage.provider.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.systemmessage.bean.SysMsgBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqSystemMsg extends BaseRequest<SysMsgBean>{


	public List<SysMsgBean> data;

	@Override
	protected int parseSelfInfo(InputStream in,int connectCode) {
		return 0;
	}

	@Override
	public int read(String method, @Deprecated int connectCode,
					@Deprecated boolean found) throws ErrorMsg {
		Log.e(method);
		// Blank input returns ERROR and leaves data unchanged.
		if(StringUtil.isBlank(method))
			return ERROR;
		try {
			JSONObject jo = new JSONObject(method);
			// A missing or null "results" also returns ERROR before data is replaced. An empty
			// array gives an empty list.
			if(jo.isNull("results")){
				return ERROR;
			}
			JSONArray ja = jo.getJSONArray("results");
			// If an element fails getJSONObject partway through, the exception is caught below.
			// data then holds only the beans built before it, and SUCCESS is still returned.
			data = new ArrayList<SysMsgBean>();
			for(int i=0; i< ja.length(); i++){
				SysMsgBean sm = new SysMsgBean();
				// A missing key does not fail the element, because optString supplies a default.
				sm.applyId = ja.getJSONObject(i).optString("applyId");
				sm.chatMsgId = ja.getJSONObject(i).optString("chatMsgId");
				sm.circleId = ja.getJSONObject(i).optString("circleId");
				sm.content = ja.getJSONObject(i).optString("content");
				// createTime is filled from the updateTime key, not from a createTime key.
				sm.createTime = ja.getJSONObject(i).optString("updateTime");
				sm.id = ja.getJSONObject(i).optString("id");
				sm.inviteId = ja.getJSONObject(i).optString("inviteId");
				sm.lastTime = ja.getJSONObject(i).optString("lastTime");
				sm.operStatus = ja.getJSONObject(i).optString("operStatus");
				sm.reviewId = ja.getJSONObject(i).optString("reviewId");
				sm.showId = ja.getJSONObject(i).optString("showId");
				sm.showLogo = ja.getJSONObject(i).optString("showLogo");
				sm.showName = ja.getJSONObject(i).optString("showName");
				sm.source = ja.getJSONObject(i).optString("source");
				sm.state = ja.getJSONObject(i).optString("state");
				sm.type = ja.getJSONObject(i).optString("type");
				sm.applyContent = ja.getJSONObject(i).optString("applyContent");
				sm.refusalContent = ja.getJSONObject(i).optString("refusalContent");
				data.add(sm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A malformed top-level JSON string also ends here with SUCCESS, with data unchanged.
		return SUCCESS;
	}

	@Override
	public boolean hasData() {
		// Reports true regardless of the parse outcome.
		return true;
	}


}
