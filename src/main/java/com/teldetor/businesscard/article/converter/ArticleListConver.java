/*
 * Parses the "results" array of a reply into ArticleListBean items when "code" is 0. When data is
 * null or the code is non-zero, an empty list is returned.
 */
package com.teldetor.businesscard.article.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.article.bean.ArticleListBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleListConver extends BaseConverterFunction<List<ArticleListBean>> {

	@Override
	protected List<ArticleListBean> parse(JSONObject data) {
		List<ArticleListBean> groupBeans = new ArrayList<>();
		if (data != null && data.getInteger("code") == 0) {
			String groupResultsBonus = data.getString("results");
			// The anonymous TypeReference keeps the generic element type, so fastjson builds
			// ArticleListBean objects and not plain JSON maps.
			groupBeans = JSONArray.parseObject(groupResultsBonus, new TypeReference<ArrayList<ArticleListBean>>() {
			});
		}

		return groupBeans;
	}
}
