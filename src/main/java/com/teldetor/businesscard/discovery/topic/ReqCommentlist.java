/*
 * Request that turns a comment-list response into top-level CommentModel entries, each holding its
 * own replies, and leaves them in data together with totalCount for callers in this package.
 */
package com.teldetor.businesscard.discovery.topic;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqCommentlist extends BaseRequest<TopicModel> {

	/**
	 * Overwritten by each read that gets past the "result" check; data is a new list on each such
	 * call.
	 */
	int totalCount;
	List<CommentModel> data;

	@Override
	protected int parseSelfInfo(InputStream in, int type) {
		return 0;
	}

	/**
	 * Always true, whatever read produced.
	 */
	@Override
	public boolean hasData() {
		return true;
	}

	/**
	 * Returns ERROR when "result" is null or a JSON error occurs, and SUCCESS for any other
	 * non-blank body. A blank body keeps ERROR. "result" is itself a JSON string and is
	 * parsed a second time.
	 */
	@Override
	public int read(String result, int type, boolean isCache) throws ErrorMsg {
		int resultCallBack = ERROR;
		Log.e(result);
		if (!StringUtil.isBlank(result)) {
			try {
				JSONObject jbs = NBSJSONObjectInstrumentation.init(result);
				if (!jbs.isNull("result")){
					JSONObject jb = NBSJSONObjectInstrumentation.init(jbs.getString("result"));
					// Every key below is read with strict getters, so one missing field in any
					// comment or reply throws JSONException and read returns ERROR, while data may
					// still hold the comments parsed before the failure.
					totalCount = jb.getInt("totalCount");
					JSONArray ja = jb.getJSONArray("comments");
					data = new ArrayList<CommentModel>();
					for (int i = 0; i < ja.length(); i++) {
						CommentModel cModel = new CommentModel();
						cModel.creator = ja.getJSONObject(i).getString("creator");
						cModel.creatorName = ja.getJSONObject(i).getString("creatorName");
						cModel.createTime = ja.getJSONObject(i).getString("createTime");
						cModel.content =ja.getJSONObject(i).getString("content");
						cModel.level = ja.getJSONObject(i).getInt("level");
						cModel.id = ja.getJSONObject(i).getString("id");
						// Replies get beReplyed and beReplyedName but no createTime, which stays
						// null; their own replys lists stay empty.
						JSONArray ja2 = ja.getJSONObject(i).getJSONArray("replys");
						for (int j = 0; j < ja2.length(); j++) {
							CommentModel cModel2 = new CommentModel();
							cModel2.id = ja2.getJSONObject(j).getString("id");
							cModel2.creatorName = ja2.getJSONObject(j).getString("creatorName");
							cModel2.creator = ja2.getJSONObject(j).getString("creator");
							cModel2.content =ja2.getJSONObject(j).getString("content");
							cModel2.beReplyed =ja2.getJSONObject(j).getString("beReplyed");
							cModel2.beReplyedName = ja2.getJSONObject(j).getString("beReplyedName");
							cModel2.level = ja2.getJSONObject(j).getInt("level");
							cModel.replys.add(cModel2);
						}
						data.add(cModel);
					}
				} else {
					return resultCallBack;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return resultCallBack;
			}
			resultCallBack = SUCCESS;
		}
		return resultCallBack;
	}
	
}
