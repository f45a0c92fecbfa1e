/*
 * Parses a comment list response into ModelComment objects and exposes parseModel, which ReqBoss
 * also uses to build the comments embedded in a post list. parseJson records totalCount and
 * rebuilds data from "results"; hasData reports whether that list is non-empty.
 */
package com.teldetor.businesscard.boss;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论相关接口请求
 */
public class ReqComment extends BaseRequest<List<ModelBoss>> {
	int code;
	/** 列表数据 */
	public List<ModelComment> data;
	/** 总数*/
	int totalCount;

	@Override
	public int parseJson(String result) throws JSONException {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			totalCount = json.optInt("totalCount");
			JSONArray array = json.optJSONArray("results");
			// data is replaced only when results has entries, so an empty or missing array keeps
			// the list from an earlier parse.
			if (array != null && array.length() > 0) {
				data = new ArrayList<ModelComment>();
				for(int i=0;i<array.length();i++){
					
					data.add(parseModel(array.optJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return ARequest.FAILURE;
		}

		return ARequest.SUCCESS;
	}

	@Override
	public boolean hasData() {
		return data != null && !data.isEmpty();
	}

	public ModelComment parseModel(JSONObject object) {
		ModelComment model = new ModelComment();
		// Numeric ids and the time are stored as text: commentId 7 becomes "7" and a missing value
		// becomes "0"; createTime 1500 becomes "1500".
		model.id = object.optInt("commentId",0)+"";
		model.bId = object.optString("bId");
		model.creator = object.optString("creator");
		model.creatorLogo = object.optString("creatorLogo");
		model.creatorName = object.optString("creatorName");
		model.beReplyedUserId = object.optString("beReplyedUserId");
		model.beReplyedUserName = object.optString("beReplyedUserName");
		model.topCommentId = object.optInt("topCommentId",0)+"";
		model.createTime = object.optLong("createTime",0)+"";
		model.content = object.optString("content");
		model.level = object.optInt("level");
		return model;
	}

}
