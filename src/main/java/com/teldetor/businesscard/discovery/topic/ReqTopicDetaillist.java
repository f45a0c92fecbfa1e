/*
 * Request that parses one topic's detail response: the "topic" object becomes a TopicModel in
 * topicModel, and the "laudIdArr" entries become LaudModel objects with id and name in data. code
 * and msg keep the server's status for callers in this package.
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

public class ReqTopicDetaillist extends BaseRequest<TopicModel> {

	TopicModel topicModel;
	int code;
	String msg;
	int totalCount;
	List<LaudModel> data;

	@Override
	protected int parseSelfInfo(InputStream in, int type) {
		return 0;
	}

	@Override
	public boolean hasData() {
		return true;
	}

	/**
	 * A blank body, or a "code" other than 0, returns FAILURE, and msg still holds the server
	 * message. A JSON error after code 0 also returns FAILURE.
	 */
	@Override
	public int read(String result, int type, boolean isCache) throws ErrorMsg {
		int resultCallBack = FAILURE;
		Log.e(result);
		if (!StringUtil.isBlank(result)) {
			try {
				JSONObject jbs = NBSJSONObjectInstrumentation.init(result);
				// A missing code defaults to -1, so it fails the same way as any non-zero code.
				code = jbs.optInt("code", -1);
				msg = jbs.optString("message", "");
				if(code == 0){
					// result and topic are JSON strings that are parsed again; these and laudIdArr
					// are read strictly, so if any is missing read returns FAILURE. Fields inside
					// topic use opt getters and fall back to an empty string, 0 or false.
					JSONObject jc = NBSJSONObjectInstrumentation.init(jbs.getString("result"));
					JSONObject jb = NBSJSONObjectInstrumentation.init(jc.getString("topic"));
					JSONArray ja = jc.getJSONArray("laudIdArr");
					data = new ArrayList<LaudModel>();
					for (int i = 0; i < ja.length(); i++) {
						LaudModel myLaudModel = new LaudModel();
						myLaudModel.id = ja.getJSONObject(i).optString("id");
						myLaudModel.name = ja.getJSONObject(i).optString("name");
						data.add(myLaudModel);
					}
					TopicModel modelsysMsg = new TopicModel();
						modelsysMsg.id = jb.optString("id");
						String str = jb.optString("topicContent");
						// A blank topicContent is skipped, so the field keeps whatever a new
						// TopicModel holds.
						if (StringUtil.isNotBlank(str)){
							modelsysMsg.topicContent = str;
						}
						modelsysMsg.userId = jb.optString("userId");
						modelsysMsg.staticUrl = jb.optString("staticUrl");
						modelsysMsg.commentNum = jb.optInt("commentNum");
						modelsysMsg.isLauded = jb.optBoolean("isLaud");
						modelsysMsg.shareUrl = jb.optString("shareUrl");
						modelsysMsg.topicTitle = jb.optString("topicTitle");
						modelsysMsg.authState = jb.optInt("authState");
						modelsysMsg.pictureNum = jb.optInt("pictureNum");
						modelsysMsg.shareNum = jb.optInt("shareNum");
						modelsysMsg.laudNum = jb.optInt("laudNum");
						modelsysMsg.creator = jb.optString("creator");
						// createTime is read as a number and stored as text, so a missing value
						// becomes "0".
						modelsysMsg.createTime = jb.optLong("createTime")+"";
						modelsysMsg.attentionNum = jb.optString("attentionNum");
						modelsysMsg.circleid = jb.optString("relId");
						// This runs after the isLaud read, so the isLauded key sets the final
						// value; if isLauded is absent the result is false even when isLaud was
						// true.
						modelsysMsg.isLauded = jb.optBoolean("isLauded");

						JSONArray ja2 = jb.optJSONArray("picUrl");
						JSONObject jd = jb.optJSONObject("attachment");
						// Thumbnail and large URLs come from attachment.pics as parallel arrays
						// built from each entry's min and max; with no pictures, both arrays stay
						// as TopicModel sets them.
						if(jd!=null){
							JSONArray pics = jd.optJSONArray("pics");
							if(pics!=null&&pics.length()>0){
								modelsysMsg.picUrl = new String[pics.length()];
								modelsysMsg.picLargeUrl = new String[pics.length()];
								for (int i = 0; i < pics.length(); i++) {
									JSONObject obj = pics.optJSONObject(i);
									modelsysMsg.picLargeUrl[i] = obj.optString("max");
									modelsysMsg.picUrl[i] = obj.optString("min");
								}
							}
						}

					// topicModel is only replaced after the whole topic has been parsed.
					topicModel = modelsysMsg;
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
