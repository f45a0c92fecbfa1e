/*
 * Parses a card-dynamic list response into ModelCardDynamic items and records the server's
 * lastQueryTime. Only code 0 counts as success, and a missing code defaults to -1, which fails.
 * Every item is stamped with the type passed to the constructor. hasData reports whether the last
 * parse left any items.
 */
package com.teldetor.businesscard.trends;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqCardDynamic extends CacheRequest<ModelCardDynamic> {
	long time;
	public  String lastQueryTime;

	public ReqCardDynamic(long time,int type) {
		this.time = time;
		this.type = type;
	}
	private int type;

	@Override
	public int parse(String json) {
		int result = FAILURE;
		try {
			if (!StringUtil.isBlank(json)) {
				JSONObject jb = NBSJSONObjectInstrumentation.init(json);
				// lastQueryTime is read before results, so it is updated even when results is then
				// missing and parsing fails.
				if (jb.optInt("code", -1) ==0) {
					lastQueryTime=jb.optString("lastQueryTime");
					// getJSONArray throws when results is absent, which reaches the catch with
					// FAILURE before data is replaced.
					JSONArray ja = jb.getJSONArray("results");
					data = new ArrayList<ModelCardDynamic>();
					if (ja != null && ja.length() > 0) {
						for (int i = 0; i < ja.length(); i++) {
							ModelCardDynamic mpModel = new ModelCardDynamic();
							JSONObject obj=	ja.getJSONObject(i);
							mpModel.setLogId(obj.optString("id"));
							mpModel.setTime(obj.optString("createTime"));
							mpModel.setExchangeState(obj.optInt("exchangeState"));
							mpModel.setAttention(obj.optString("attention"));
							// optJSONObject returns null when basicAccount is missing; the next
							// call then throws and the catch keeps FAILURE.
							JSONObject info= obj.optJSONObject("basicAccount");
							mpModel.setId(info.optString("id"));
							mpModel.setName(info.optString("name"));
							mpModel.setCompany(info.optString("company"));
							mpModel.setLogo(info.optString("logo"));
							mpModel.setMobile(info.optString("mobile"));
							mpModel.setPrivacy(info.optInt("privacy"));
							mpModel.setPosition(info.optString("position"));
							mpModel.setType(type);
							data.add(mpModel);
						}
					}
					result = SUCCESS;
				}
			}
		} catch (Exception e) {
			 
			// Any exception keeps FAILURE. data is assigned before the loop, so an error partway
			// through leaves only the items parsed so far.
			e.printStackTrace();
		}
		return result;
	}
	List<ModelCardDynamic> data;
	@Override
	public boolean hasData() {
		// A successful parse of an empty results array leaves an empty list, so hasData is false.
		return data!=null&&!data.isEmpty();
	}

}
