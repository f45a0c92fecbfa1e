/*
 * Turns the attention timeline response into a list of TimelineBean, filling each entry's data
 * with a LiveBean, ArticleListBean or TopicBean chosen by the entry's type. parseJson reads the
 * shared fields and passes the nested "data" object to one of the three private parsers. It keeps
 * only the entries whose data was built. AttentionService.list names it through
 * @ResponseConverter.
 */
package com.teldetor.businesscard.home_v2.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.List;

public class AttentionConverter extends ResultDataConverter<List<TimelineBean>> {

	@Override
	protected List<TimelineBean> parseJson(@NonNull JSONObject object) throws Exception {
		JSONArray array = object.getJSONArray("result");
		// A missing or empty "result" array yields null rather than an empty list; a non-empty
		// array whose entries are all dropped yields an empty list.
		if (array == null || array.isEmpty()) {
			return null;
		}
		List<TimelineBean> result = new ArrayList<>(array.size());
		for (int i = 0; i < array.size(); ++i) {
			JSONObject itemObj = array.getJSONObject(i);
			TimelineBean item = new TimelineBean();
			item.id = itemObj.getString("id");
			item.logo = itemObj.getString("logo");
			item.name = itemObj.getString("name");
			// fastjson's getIntValue and getLongValue return 0 for absent keys instead of failing.
			item.type = itemObj.getIntValue("type");
			item.updateTime = itemObj.getLongValue("updateTime");
			JSONObject dataObj = itemObj.getJSONObject("data");
			if (dataObj != null) {
				if (item.type == TimelineBean.LIVE) {
					item.data = parseLive(item.id, dataObj);
				} else if (item.type == TimelineBean.ARTICLE) {
					item.data = parseArticle(dataObj);
				} else if (item.type == TimelineBean.TOPIC) {
					item.data = parseTopic(dataObj);
				}
			}
			// Entries with no "data" object, or with a type other than LIVE, ARTICLE or TOPIC,
			// keep data null and are skipped.
			if (item.data != null) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * The live's own id comes from the nested object, while bizId is the timeline entry's id
	 * passed in; the description is read from "liveDesc" into intro.
	 */
	private LiveBean parseLive(String bizId, JSONObject itemObj) {
		LiveBean item = new LiveBean();
		item.id = itemObj.getIntValue("id");
		item.title = itemObj.getString("title");
		item.intro = itemObj.getString("liveDesc");
		item.pic = itemObj.getString("pic");
		item.videoSize = itemObj.getString("videoSize");
		item.liveSource = itemObj.getIntValue("liveSource");
		item.liveState = itemObj.getIntValue("liveState");
		item.liveType = itemObj.getIntValue("liveType");
		item.relay = itemObj.getIntValue("relay");
		item.bizId = bizId;
		return item;
	}

	private ArticleListBean parseArticle(JSONObject itemObj) {
		ArticleListBean item = new ArticleListBean();
		item.setId(itemObj.getString("id"));
		item.setPic(itemObj.getString("pic"));
		item.setTitle(itemObj.getString("title"));
		item.setType(itemObj.getIntValue("type"));
		return item;
	}

	private TopicBean parseTopic(JSONObject itemObj) {
		TopicBean item = new TopicBean();
		item.id = itemObj.getString("id");
		item.creator = itemObj.getString("creator");
		item.topicContent = itemObj.getString("content");
		// A missing or empty "pics" array leaves picUrl and picLargeUrl unset.
		JSONArray pics = itemObj.getJSONArray("pics");
		if (pics != null && !pics.isEmpty()) {
			item.picUrl = new String[pics.size()];
			item.picLargeUrl = new String[pics.size()];
			for (int j = 0; j < pics.size(); ++j) {
				JSONObject pic = pics.getJSONObject(j);
				String original = pic.getString("original");
				// With exactly one picture, its width and height are kept and the thumbnail comes
				// from getChangeUrl(original, 1, 1). With several, each thumbnail gets
				// addSuffix(original, 60) and no sizes are stored. The large URL is built the same
				// way in both cases.
				if (pics.size() == 1) {
					item.picWidth = pic.getIntValue("width");
					item.picHeight = pic.getIntValue("height");
					item.picUrl[j] = BitmapUrls.getChangeUrl(original, 1, 1);
					item.picLargeUrl[j] = BitmapUrls.getUrlByProcessed(original);
				} else {
					item.picUrl[j] = BitmapUrls.addSuffix(original, 60);
					item.picLargeUrl[j] = BitmapUrls.getUrlByProcessed(original);
				}
			}
		}
		return item;
	}
}
