/*
 * Turns a JSON reply into a list of ModelAudio entries, one per object in its programs array, and
 * stores it in the inherited t field that hasData checks. parse reports SUCCESS or FAILURE, and
 * any JSONException gives FAILURE.
 */
package com.teldetor.businesscard.discovery.activity;

import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqLiveMusicList extends CacheRequest<List<ModelAudio>>{
	/**
	 * When this is 1, parse returns FAILURE right after reading the text as JSON, without reading
	 * any program.
	 */
	public int code;
	@Override
	public boolean hasData() {
		// True only for a non-empty list, so a reply without a programs array parses as SUCCESS
		// yet reports no data.
		return t != null && t.size() > 0;
	}
	@Override
	public int parse(String json) {
		try {
			JSONObject jb = NBSJSONObjectInstrumentation.init(json);
			if (code == 1){
				return FAILURE;
			}else {
				// A new list is made on every call, so a second parse replaces the earlier result
				// instead of adding to it.
				t = new ArrayList<ModelAudio>();
				ModelAudio model=new ModelAudio();
				JSONArray ja = jb.optJSONArray("programs");
				if (ja != null){
					JSONObject obj = null;
					for (int i = 0; i < ja.length(); i++) {
						obj = ja.getJSONObject(i);
							model=new ModelAudio();
							// Missing keys get the opt defaults: 0 for numbers, so a missing id
							// becomes the string "0", and an empty string for text.
							model.programId=(obj.optInt("id")+"");
							model.programName=(obj.optString("name"));
							model.programPic=(obj.optString("pic"));
							model.programSummary=(obj.optString("summary"));
							model.programType=(obj.optInt("programType"));
							model.type=(obj.optString("type"));
							model.recordedUrl=(obj.optString("recordedUrl"));
							model.columnId=(obj.optInt("columnId"));
							model.count=(obj.optInt("count"));
							model.addCount=(obj.optInt("addCount"));
							model.audioType=(obj.optString("audioType"));
							model.videoType=(obj.optString("videoType"));
							model.pubTime=(obj.optString("pubTime"));
							model.shareUrl=(obj.optString("shareUrl"));
							t.add(model);
					}
				}
				return SUCCESS;
			
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return FAILURE;
		}
	}

}
