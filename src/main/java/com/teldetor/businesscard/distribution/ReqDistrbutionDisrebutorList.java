/*
 * Parses one page of the agent-network member list into DistrbutionDistrbutorModle items, keeping
 * the returned page number. The list is rebuilt on every parse and is empty when "followerList" is
 * absent.
 */
package com.teldetor.businesscard.distribution;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:代理网络成员列表
 */

public class ReqDistrbutionDisrebutorList extends ReqCommon{
	public int pageNo;
	public List<DistrbutionDistrbutorModle> distrbutorModles;
	private JSONArray followerList;
	
	@Override
	protected void parseResult(@NonNull JSONObject jobb) throws Exception {
		JSONObject jResult=jobb.optJSONObject("result");
		// Page number as returned by the server; 0 when the key is missing.
		pageNo=jResult.optInt("pageNo");
		followerList=jResult.optJSONArray("followerList");
		// A new list on every parse, so results from an earlier page are not carried over.
		distrbutorModles=new ArrayList<>();
		if (followerList!=null) {
			for (int i = 0; i < followerList.length(); i++) {
				JSONObject jsonObject = followerList.optJSONObject(i);
				DistrbutionDistrbutorModle distrbutorModle=new DistrbutionDistrbutorModle();
				// Every field, including the amounts, is read as a string, so a missing key yields
				// "" and a numeric 12.5 becomes "12.5".
				distrbutorModle.followerId=jsonObject.optString("followerId");
				distrbutorModle.userId=jsonObject.optString("userId");
				distrbutorModle.userPic=jsonObject.optString("userPic");
				distrbutorModle.userName=jsonObject.optString("userName");
				// Sales total and commission are kept as text, exactly as the server formats them.
				distrbutorModle.saleroom=jsonObject.optString("saleroom");//销售额
				distrbutorModle.brokerage=jsonObject.optString("brokerage");//佣金
				distrbutorModle.createTime=jsonObject.optString("createTime");
				distrbutorModles.add(distrbutorModle);
			}
		}
	}
}
