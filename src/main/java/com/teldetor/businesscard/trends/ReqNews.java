/*
 * Parses a news list into ModelNews items and mirrors it in the local database. A present results
 * array clears every stored ModelNews row, then saves each parsed item in turn. cacheData stores
 * the raw response under the request URL and a type key.
 */
package com.teldetor.businesscard.trends;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.news.ModelNews;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqNews extends CacheRequest<ModelNews> {
 
	@Override
	public int parse(String json) {
		int result = FAILURE;
		if (!StringUtil.isBlank(json)) {
			try {
				JSONObject jb = NBSJSONObjectInstrumentation.init(json);
				// When results is absent or null, the result is still SUCCESS, data stays as it
				// was, and the database is left unchanged.
				if (!jb.isNull("results")) {
					JSONArray ja = jb.getJSONArray("results");
					data = new ArrayList<ModelNews>();
					// Rows are deleted before any item is read, so a JSON error partway through
					// leaves the database holding only the items saved so far, and the result is
					// FAILURE.
					App.app.getDB().deleteAll(ModelNews.class);
					if (ja != null && ja.length() > 0) {
						for (int i = 0; i < ja.length(); i++) {
							ModelNews m = new ModelNews();
							m.id = ja.getJSONObject(i).optString("id");
							m.title = ja.getJSONObject(i).optString("title");
							// The response's summary field fills content.
							m.content = ja.getJSONObject(i).optString("summary");
							m.image = ja.getJSONObject(i).optString("image");
							m.time = ja.getJSONObject(i).optString("time");
							
							m.shareUrl = ja.getJSONObject(i).optString("shareUrl");
							
							m.url = ja.getJSONObject(i).optString("url");
						
							data.add(m);
							App.app.getDB().save(m);
						}
					}
				}
				result = SUCCESS;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	List<ModelNews> data;
	
	public ReqNews() {
	}
	
	@Override
	public void cacheData(String type) {
		try {
			// json is the inherited raw response, and any failure while saving it is printed and
			// ignored.
			CacheDataUtil.saveCacheData( getUrl(), type, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
