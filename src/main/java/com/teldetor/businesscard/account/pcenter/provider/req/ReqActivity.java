/*
 * Parses a page of activity results into InteractBean items kept as the request's T list. Paging
 * fields are read from the response first. Response code 1 fails before any items are read.
 */
package com.teldetor.businesscard.account.pcenter.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.group.bean.InteractBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivity extends BaseRequest<List<InteractBean>> {
	public int code;
    public int totalCount;//对应返回json中totalCount ---记录总条数
    public int pageNo;

    @Override
	public boolean hasData() {
		// True only when parsing produced at least one item; an empty or absent results array
		// gives false.
		return t != null && t.size() > 0;
	}

	@Override
	public int parseJson(String json) throws JSONException {
		try {
			JSONObject js = new JSONObject(json);
			code = js.optInt("code");
			totalCount = js.optInt("totalCount");
			// pageNo is filled from the "pageCount" key, not a "pageNo" key.
			pageNo = js.optInt("pageCount");
			// code, totalCount and pageNo are already set when code 1 returns FAILURE, so callers
			// can still read them.
			if (code == 1)
				return ARequest.FAILURE;
			JSONArray array = js.optJSONArray("results");
			// With no results array, t is left as it was and the method still returns SUCCESS.
			if (array != null) {
				t = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					// A non-object element makes getJSONObject throw; the catch turns that into
					// FAILURE, and the items added before it stay in t.
					JSONObject js_object = array.getJSONObject(i);
					InteractBean tem = new InteractBean();
					tem.activity_id = js_object.optString("id");
					tem.activity_title = js_object.optString("subject");
					tem.activity_photo = js_object.optString("focusPic");
					tem.activity_timeshow = js_object.optString("time");
					tem.activity_place = js_object.optString("address");
					t.add(tem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return ARequest.FAILURE;
		}
		return ARequest.SUCCESS;
	}
}
