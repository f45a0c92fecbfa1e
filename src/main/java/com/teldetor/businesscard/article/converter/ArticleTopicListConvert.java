/*
 * Parses the "results" array of a reply into ArticleTopicBean items when "code" is 0. When data is
 * null or the code is non-zero, an empty list is returned.
 */
package com.teldetor.businesscard.article.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.article.bean.ArticleTopicBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleTopicListConvert extends BaseConverterFunction<List<ArticleTopicBean>> {

	@Override
	protected List<ArticleTopicBean> parse(JSONObject data) {
		List<ArticleTopicBean> lists = new ArrayList<>();
		if (data != null && data.getInteger("code") == 0) {
			String topicBean = data.getString("results");
			// The anonymous TypeReference keeps the element type, so each item becomes an
			// ArticleTopicBean.
			lists = JSONArray.parseObject(topicBean, new TypeReference<ArrayList<ArticleTopicBean>>() {
			});
		}

		return lists;
	}

}
