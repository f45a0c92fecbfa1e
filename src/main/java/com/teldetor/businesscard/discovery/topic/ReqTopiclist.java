/*
 * Cached request that parses one page of topics into TopicModel objects in data and records
 * totalPages from the same response. parse reads "result" as a second JSON string and walks its
 * "topicArr" array, and each entry becomes a TopicModel with thumbnail and large picture URLs
 * taken from its attachment.
 */
package com.teldetor.businesscard.discovery.topic;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success parse returns SUCCESS. A null "result" or a JSON error returns FAILURE, and after
 * an error data may hold a partial list.
 */
public class ReqTopiclist extends CacheRequest<TopicModel> {

	/**
	 * 0 when the response omits totalPages.
	 */
	public int totalPages;
	public List<TopicModel> data;

	@Override
	protected int parseSelfInfo(InputStream in, int type) {
		return 0;
	}

	/**
	 * True only after a parse that produced at least one topic; an empty topicArr counts as no
	 * data.
	 */
	@Override
	public boolean hasData() {
		return !(data == null || data.isEmpty());
	}

	@Override
	public int parse(String message) {
		int resultCallBack = FAILURE;
		try {
			JSONObject jbs = NBSJSONObjectInstrumentation.init(message);
			if (!jbs.isNull("result")){
				JSONObject jb = NBSJSONObjectInstrumentation.init(jbs.getString("result"));
				totalPages = jb.optInt("totalPages");
				// topicArr and each entry are fetched strictly, so a missing array throws and
				// parse returns FAILURE; fields inside an entry use opt getters with an empty
				// string, 0 or false as defaults.
				JSONArray ja = jb.getJSONArray("topicArr");
				data = new ArrayList<TopicModel>();
				for (int i = 0; i < ja.length(); i++) {
					TopicModel tModel = new TopicModel();
					tModel.id = ja.getJSONObject(i).optString("id");
					String str = ja.getJSONObject(i).optString("topicContent");
					if (StringUtil.isNotBlank(str)){
						tModel.topicContent = str;
					}
					tModel.userId = ja.getJSONObject(i).optString("userId");
					tModel.staticUrl = ja.getJSONObject(i).optString("staticUrl");
					tModel.commentNum = ja.getJSONObject(i).optInt("commentNum");
					tModel.isLauded = ja.getJSONObject(i).optBoolean("isLauded");
					tModel.shareUrl = ja.getJSONObject(i).optString("shareUrl");
					tModel.topicTitle = ja.getJSONObject(i).optString("topicTitle");
					tModel.pictureNum = ja.getJSONObject(i).optInt("pictureNum");
					tModel.shareNum = ja.getJSONObject(i).optInt("shareNum");
					tModel.laudNum = ja.getJSONObject(i).optInt("laudNum");
					tModel.creator = ja.getJSONObject(i).optString("creator");
					// Read here as a string, while the detail request reads it as a number.
					tModel.createTime = ja.getJSONObject(i).optString("createTime");
					tModel.attentionNum = ja.getJSONObject(i).optString("attentionNum");
					// picture list: attachment{pics:[{min:"",max:""},{min:"",max:""}]}
					JSONObject jsonObject = ja.getJSONObject(i).optJSONObject("attachment");
					// An empty attachment object or pics array leaves both URL arrays as
					// TopicModel sets them; otherwise index j of picUrl and of picLargeUrl refer
					// to the same picture.
					if(jsonObject!=null&&jsonObject.length()>0){
						JSONArray jsonArray = jsonObject.optJSONArray("pics");
						if(jsonArray!=null&&jsonArray.length()>0){
							tModel.picUrl = new String[jsonArray.length()];
							tModel.picLargeUrl = new String[jsonArray.length()];
							for(int j=0;j<jsonArray.length();j++){
								tModel.picUrl[j] = jsonArray.optJSONObject(j).optString("min");
								tModel.picLargeUrl[j] = jsonArray.optJSONObject(j).optString("max");
							}
						}
					}
					data.add(tModel);
				}
				// Set only after every entry has been parsed, so a JSON error partway through the
				// loop keeps FAILURE.
				resultCallBack = SUCCESS;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCallBack;
	}
	
}
