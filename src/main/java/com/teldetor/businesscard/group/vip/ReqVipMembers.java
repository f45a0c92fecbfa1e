/*
 * Parses VIP membership records for a circle into a map from user id to ModelUserCircleRel and a
 * parallel list of user ids in server order. Each parse clears both collections first, so they
 * hold only the latest response. hasData reports whether any record arrived.
 */
package com.teldetor.businesscard.group.vip;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.teldetor.businesscard.common.req.ReqCommon;
import com.teldetor.businesscard.discovery.circle.ModelUserCircleRel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqVipMembers extends ReqCommon
{
    /**
     * 针对候选成员判断vip到期的阈值
     */
    public int dateThreshold;

    public ArrayMap<String, ModelUserCircleRel> result = new ArrayMap<>();

    public List<String> userIds = new ArrayList<>();

    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        result.clear();
        userIds.clear();
        // A missing threshold reads as 0.
        dateThreshold = jsonObject.optInt("dateThreshold");
        JSONArray jsonArray = jsonObject.optJSONArray("result");
        if (jsonArray != null && jsonArray.length() > 0) {
	        for (int i = 0; i < jsonArray.length(); i++) {
		        JSONObject obj = jsonArray.optJSONObject(i);
		        ModelUserCircleRel rel = new ModelUserCircleRel();
		        rel.userId = obj.optString("userId");
		        rel.vipId = obj.optString("productId");
		        rel.vipCreateTime = obj.optLong("createTime");
		        rel.vipExpireTime = obj.optLong("expirationTime");
		        rel.description = obj.optString("description");
		        rel.url = obj.optString("url");
		        // A repeated userId overwrites the earlier map entry but is added to userIds
		        // again, so the list can be longer than the map.
		        result.put(rel.userId, rel);
		        userIds.add(rel.userId);
	        }
        }
    }

    @Override
    public boolean hasData() {
        return result != null && result.size() > 0;
    }
}
