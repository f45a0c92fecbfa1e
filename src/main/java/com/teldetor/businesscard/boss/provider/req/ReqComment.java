/*
 * Parses a comment-list response into CommentBean objects held in data, with the server total in
 * totalCount. parseModel is public and is also used by ReqBoss to build the comments embedded in
 * its topic list responses.
 */
package com.teldetor.businesscard.boss.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqComment extends BaseRequest<List<BossBean>> {

	int code;
	int totalCount;
	public List<CommentBean> data;

	/**
	 * Malformed JSON returns FAILURE. A missing or empty "results" still returns SUCCESS and
	 * leaves data unassigned, so hasData() then depends on any earlier parse.
	 */
	@Override
	public int parseJson(String json) throws JSONException {
		try {
			JSONObject jObj = new JSONObject(json);
			// A missing "totalCount" leaves 0 here, even when results are present.
			totalCount = jObj.optInt("totalCount");
			JSONArray jArr = jObj.optJSONArray("results");
			if (jArr != null && jArr.length() > 0) {
				data = new ArrayList<CommentBean>();
				for (int i = 0; i < jArr.length(); i++) {
					data.add(parseModel(jArr.optJSONObject(i)));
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
		// Only a non-empty list counts as data.
		return data != null && !data.isEmpty();
	}

	public CommentBean parseModel(JSONObject jo) {
		CommentBean bean = new CommentBean();
		// Numeric fields are turned into strings, so a missing commentId or topCommentId becomes
		// "0" and a missing createTime becomes "0".
		bean.id = jo.optInt("commentId", 0) + "";
		bean.bId = jo.optString("bId");
		bean.creator = jo.optString("creator");
		bean.creatorLogo = jo.optString("creatorLogo");
		bean.creatorName = jo.optString("creatorName");
		bean.beReplyedUserId = jo.optString("beReplyedUserId");
		bean.beReplyedUserName = jo.optString("beReplyedUserName");
		bean.topCommentId = jo.optInt("topCommentId", 0) + "";
		bean.createTime = jo.optLong("createTime", 0) + "";
		bean.content = jo.optString("content");
		bean.level = jo.optInt("level");
		return bean;
	}

}
