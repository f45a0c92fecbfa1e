/*
 * Parses a page of circle results into QZBean items kept as the request's T list. Each item gets a
 * management URL built from its id. Response code 1 fails before the items are read, after the
 * paging fields have been set.
 */
package com.teldetor.businesscard.account.pcenter.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.bean.QZBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqCircle extends BaseRequest<List<QZBean>> {

    public int code;
    public int totalCount;//对应返回json中totalCount ---记录总条数
    public int pageNo;

    @Override
	public boolean hasData() {
		// True only when at least one circle was parsed.
		return t != null && t.size() > 0;
	}

	@Override
	public int parseJson(String json) throws JSONException {
		try {
			JSONObject js = new JSONObject(json);
			code = js.optInt("code");
            totalCount = js.optInt("totalCount");
			// pageNo is read from the "pageCount" key.
			pageNo = js.optInt("pageCount");
			if (code == 1)
				return ARequest.FAILURE;
			JSONArray array = js.optJSONArray("results");
			if (array != null) {
				t = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject js_object = array.getJSONObject(i);
					// Missing fields get optString's empty string or optInt's 0.
					QZBean tem = new QZBean();
					tem.id = js_object.optString("id");
					tem.title = js_object.optString("name");
					tem.summry = js_object.optString("introduce");
					// For id "12" the URL is Constant.url_base +
					// "zhangmen/quanzi/manage/index/12"; an empty id leaves the path ending in a
					// slash.
					tem.url = Constant.url_base + "zhangmen/quanzi/manage/index/" + tem.id;
					tem.count = js_object.optInt("memberCount");
					// This reads element i of the array again, which is the same object as
					// js_object.
					tem.jpushSwitch = array.getJSONObject(i).optInt("jpushSwitch");
					tem.urlImg = js_object.optString("logo");
					// The circle's userType code is copied into powerType unchanged.
					tem.powerType = js_object.optInt("userType");
					tem.state = js_object.optInt("state");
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
