/*
 * Parses a news search page into ModelNews items in the inherited list t, recording code,
 * totalCount and the page count in public fields; hasData reports whether any item was parsed.
 */
package com.teldetor.businesscard.search;

import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.news.ModelNews;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqNewsListForSearch extends CacheRequest<List<ModelNews>> {
	public int code;
	public int totalCount;
	public int pageNo;
	@Override
	public boolean hasData() {
		return t != null && t.size() > 0;
	}

	@Override
	public int parse(String paramString) {
		try {
			JSONObject root = NBSJSONObjectInstrumentation.init(paramString);
			this.code = root.optInt("code");
			this.totalCount = root.optInt("totalCount");
			this.pageNo = root.optInt("pageCount");
			// FAILURE: failure, SUCCESS: success
			if (this.code == 1)
				return FAILURE;
			// Only code 1 fails; with any other code, a response lacking results returns SUCCESS
			// without replacing t.
			JSONArray results = root.optJSONArray("results");
			if (results != null) {
				t = new ArrayList();
				for (int i = 0;; i++) {
					if (i >= results.length())
						break;
					// A non-object element makes getJSONObject throw, and the catch turns the
					// whole page into FAILURE.
					JSONObject item = results.getJSONObject(i);
					ModelNews news = new ModelNews();
					// The same id value fills both id and newsId, and createTime is kept as a
					// string rather than a number.
					news.id = item.optString("id");
					news.title = item.optString("title");
					news.content = item.optString("summary");
					news.image = item.optString("pic");
					news.time = item.optString("createTime");
					news.shareUrl = item.optString("shareUrl");
					news.rawUrl = item.optString("rawUrl");
					news.newsType = item.optString("type");
					news.sourceType = item.optString("sourceType");
					news.newsId = item.optString("id");
					news.recommend = item.optInt("recommend");
					news.url = item.optString("url");
					t.add(news);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return FAILURE;
		}
		return SUCCESS;
	}
}
