/*
 * Parses one page of distribution shops into CommissionShopModle items; DistrbutionShopFragment
 * reads shopModleList to fill or extend its list and compares its size with 15 to decide whether
 * more pages exist.
 */
package com.teldetor.businesscard.distribution;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 分销小店列表
 */

public class ReqDistrbutionList extends ReqCommon{
	public int pageNo;
	public List<CommissionShopModle> shopModleList;
	public JSONArray ruleList;

	@Override
	protected void parseResult(@NonNull JSONObject jobb) throws Exception {
		JSONObject jResult=jobb.optJSONObject("result");
		pageNo=jResult.optInt("pageNo");
        // Always non-null; when "ruleList" is missing it stays empty, which the shop list treats
        // as an empty page.
        shopModleList=new ArrayList<>();
        // The raw array is kept in a public field next to the parsed list.
        ruleList = jResult.optJSONArray("ruleList");
		if (ruleList!=null) {
			for (int i = 0; i < ruleList.length(); i++) {
				JSONObject jsonObject = ruleList.optJSONObject(i);
				CommissionShopModle shopModle=new CommissionShopModle();
				shopModle.id=jsonObject.optString("id");
				shopModle.name=jsonObject.optString("name");
				// type and productCount default to 0, and state and isDefault to false, when their
				// keys are missing.
				shopModle.type=jsonObject.optInt("type");
				shopModle.state=jsonObject.optBoolean("state");
				shopModle.firstScale=jsonObject.optString("firstScale");
				shopModle.secondScale=jsonObject.optString("secondScale");
				shopModle.thirdScale=jsonObject.optString("thirdScale");
				shopModle.isDefault=jsonObject.optBoolean("isDefault");
				shopModle.picUrl=jsonObject.optString("picUrl");
				shopModle.productCount=jsonObject.optInt("productCount");
				shopModle.description=jsonObject.optString("description");
				shopModleList.add(shopModle);
			}
		}
	}
}
