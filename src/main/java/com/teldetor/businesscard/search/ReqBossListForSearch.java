/*
 * Parses one page of search results into ModelBoss items held in the inherited list t, and records
 * the response's code, totalCount and page count in public fields. parse reads the root object and
 * stops early on a failure code. It then maps each results element, including an optional
 * attachment with its pictures, onto a new ModelBoss. hasData reports whether that parse left a
 * non-empty list.
 */
package com.teldetor.businesscard.search;

import com.teldetor.businesscard.boss.ModelBoss;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqBossListForSearch extends CacheRequest<List<ModelBoss>> {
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
			// Only code 1 is treated as failure; any other value, including a missing code that
			// optInt reads as 0, falls through to parsing.
			JSONArray results = root.optJSONArray("results");
			// When results is absent, t is not replaced and keeps whatever it held before, yet the
			// call still returns SUCCESS.
			if (results != null) {
				t = new ArrayList();
				for (int i = 0;; i++) {
					if (i >= results.length())
						break;
					// getJSONObject throws if an element is not an object, which sends the whole
					// page to the catch and reports FAILURE.
					JSONObject item = results.getJSONObject(i);
					ModelBoss boss = new ModelBoss();
					boss.id = item.optString("id");
					boss.creator = item.optString("creator");
					boss.type = item.optInt("type");
					boss.tagId = item.optInt("tagId");
					boss.createTime = item.optLong("createTime");
					boss.content = item.optString("content");
					JSONObject attachment = item.optJSONObject("attachment");
					if (attachment != null) {
						if (attachment.length() > 0) {
							boss.hasAttach = true;
							boss.attachId = attachment.optString("id");
							boss.attachPic = attachment.optString("pic");
							boss.attachTitle = attachment.optString("title");
							boss.attachDesc = attachment.optString("desc");
							boss.attachUrl = attachment.optString("link");
							boss.attachVideo = attachment.optString("video");
							boss.attachAudio = attachment.optString("audio");
							JSONArray pics = attachment.optJSONArray("pics");
							if ((pics != null) && (pics.length() > 0)) {
								boss.picUrl = new String[pics.length()];
								boss.picLargeUrl = new String[pics.length()];
								for (int j = 0;; j++) {
									if (j >= pics.length())
										break;
									JSONObject pic = pics.optJSONObject(j);
									// Width and height are kept only when there is exactly one
									// picture; with three pictures both arrays get length 3 and
									// mWidth and mHeight stay unset.
									if (pics.length() == 1) {
										boss.mWidth = pic.optInt("width");
										boss.mHeight = pic.optInt("height");
									}
									boss.picLargeUrl[j] = pic.optString("original");
									boss.picUrl[j] = pic.optString("original");
								}
							}
						}
					} else {
						boss.hasAttach = false;
					}
					boss.laudNum = item.optInt("laudNum");
					boss.commentNum = item.optInt("commentNum");
					boss.shareNum = item.optInt("shareNum");
					boolean lauded = false;
					// Any nonzero isLaud counts as lauded, so 1 and 2 both give true; a missing
					// value reads as 0 and gives false.
					if (item.optInt("isLaud") != 0)
						lauded = true;
					boss.isLauded = lauded;
					boss.staticUrl = item.optString("staticUrl");
					boss.creatorLogo = item.optString("creatorLogo");
					boss.creatorName = item.optString("creatorName");
					boss.creatorCompany = item.optString("creatorCompany");
					boss.creatorPosition = item.optString("creatorPosition");
					boss.tagName = item.optString("tagName");
					boss.top = item.optInt("top");
					t.add(boss);
				}
			}
			return SUCCESS;
		} catch (JSONException e) {
			e.printStackTrace();
			return FAILURE;
		}
	}
}
