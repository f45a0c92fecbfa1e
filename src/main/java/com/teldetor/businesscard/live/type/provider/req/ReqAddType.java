/*
 * Parses the response to a category-creation request. Each entry of the "results" array becomes a
 * TypeBean with its id, name, order, rank, parent id and type.
 */
package com.teldetor.businesscard.live.type.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.provider.req.ReqCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqAddType extends ReqCommon {

	//类型
	public List<TypeBean> mTypeBeen;

	@Override
	protected void parseResult(@NonNull JSONObject json) throws Exception {
		JSONArray jsonArray = json.optJSONArray("results");
		// mTypeBeen is assigned only when "results" is a non-empty array. Otherwise it keeps its
		// previous value, which is null for a new request. AddType passes this list back as the
		// created categories.
		if (jsonArray != null && jsonArray.length() > 0) {
			mTypeBeen = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.optJSONObject(i);
				TypeBean model = new TypeBean();
				model.id = temp.optLong("id");
				model.name = temp.optString("name");
				model.order = temp.optInt("order");
				model.rank = temp.optInt("rank");
				model.parentId = temp.optLong("pId");
				model.type = temp.optInt("type");
				mTypeBeen.add(model);
			}
		}
	}


}
