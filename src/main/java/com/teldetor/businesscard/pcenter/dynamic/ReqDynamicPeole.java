/*
 * Parses a contact list response into ModelContactsWeb entries held in the public data field, not
 * the inherited t. Each entry gets a running pid from index, which keeps counting across calls on
 * the same instance. hasData always returns false, whatever was parsed.
 */
package com.teldetor.businesscard.pcenter.dynamic;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.contacts.ModelContactsWeb;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqDynamicPeole extends BaseRequest<Object> {
	
	List<ModelContactsWeb> dataM;
	public List<ModelContactsWeb> data;
	Map<String, String> map = new HashMap<String, String>();
	 boolean isZengLiang;
	 int index = 0;

	public ReqDynamicPeole(boolean isZengLiang) {
		super();
		this.isZengLiang = isZengLiang;
	}

	public ReqDynamicPeole() {
		super();
	}

	public void setIsZL(boolean isZengLiang)
	{
		this.isZengLiang = isZengLiang;
	}
	
	@Override
	protected int parseSelfInfo(InputStream info, int success) {
		// Returns 0 without reading the stream.
		return 0;
	}

	@Override
	public int parseJson(String result) throws JSONException {
		// data is replaced with a new empty list on every call, so a blank response or a failure
		// leaves it empty instead of holding the previous page.
		data = new ArrayList<ModelContactsWeb>();
			if (!StringUtil.isBlank(result)) {
			try {
				// A missing results key makes getJSONArray throw, which ends in FAILURE; entries
				// added before that point stay in data.
				JSONArray data1 = NBSJSONObjectInstrumentation.init(result).getJSONArray("results");
				int count = data1.length();
				for (int i = 0; i < count; i++) {
					// index is incremented before use, so pids start at 1: a first page of 3
					// entries gets 1, 2 and 3, and the next call starts at 4.
					index++;
					ModelContactsWeb m = new ModelContactsWeb();
					JSONObject j = data1.optJSONObject(i);
					m.pid = index;
					m.id = j.optString("cardId");
					m.rmId = j.optString("id");
					m.name = j.optString("name").trim();
					m.isAttention = j.optInt("atten") + "";
					m.setPhoneNum(j.optString("mobile"));
					m.imgUrl = j.optString("logo");
					m.gongsi = j.optString("company");
					m.zhiWu = j.optString("position");
					// Only showMobile equal to 1 marks the phone as shown; any other or missing
					// value leaves it hidden.
					m.isShowPhone = (j.optInt("showMobile") == 1);
					m.groupId = j.optString("groupId");
					m.authState = j.optInt("authState");
					data.add(m);
				}

				return SUCCESS;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return FAILURE;
	}

	@Override
	public boolean hasData() {
		return false;
	}

}
