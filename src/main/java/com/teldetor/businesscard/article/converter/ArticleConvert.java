/*
 * Turns the "results" object of a server reply into an ArticleBean. If a bean was given to the
 * constructor, only its article id and share URL are filled in. If not, a new bean is built from
 * every field of the reply. Text fields are copied as they are, numeric fields are parsed only
 * when non-empty, and the read-permission code picks a display name. The bean is kept in a field,
 * so a later parse on the same converter updates that bean through the short branch instead of
 * building a new one.
 */
package com.teldetor.businesscard.article.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.article.bean.ArticleBean;

public class ArticleConvert extends BaseConverterFunction<ArticleBean> {

	/**
	 * Target bean. It is set by the one-argument constructor or by the first full parse, and its
	 * presence decides which branch parse takes.
	 */
	private ArticleBean articleBean;

	public ArticleConvert() {
	}

	public ArticleConvert(ArticleBean article) {
		articleBean = article;
	}

	@Override
	protected ArticleBean parse(JSONObject data) {
		// If "results" is missing or is not a JSON object, nothing is filled in and the current
		// bean is returned, which may be null.
		Object obj = data.get("results");
		if (obj != null) {
			if (obj instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) obj;
				// Short branch: an existing bean only gets the server-assigned id and newShareUrl,
				// and all its other fields stay untouched.
				if (articleBean != null) {
					articleBean.setArticleId(jsonObject.getString("id"));
					articleBean.setNewShareUrl(jsonObject.getString("newShareUrl"));
				} else {
					articleBean = ArticleBean.createArticle();
					articleBean.setAuthor(jsonObject.getString("author"));
					articleBean.setCreateTime(jsonObject.getString("createTime"));
					articleBean.setCtUserId(jsonObject.getString("ctUserId"));
					articleBean.setArticleId(jsonObject.getString("id"));
					articleBean.setContent(jsonObject.getString("content"));

					String contents = jsonObject.getString("contents");
					// Both an empty value and the literal text "null" become "", so later code
					// never sees the word null as content.
					if (StringUtil.isEmpty(contents) || "null".equals(contents)) {
						contents = "";// 兼容是null
					}
					articleBean.setContents(contents);

					String pic = jsonObject.getString("pic");
					if (StringUtil.isEmpty(pic) || "null".equals(pic)) {
						pic = "";// 兼容是null
					}
					articleBean.setPic(pic);

					articleBean.setReadPassword(jsonObject.getString("password"));
					articleBean.setRedVipData(jsonObject.getString("redVipData"));

					String sourceType = jsonObject.getString("sourceType");
					// Integer.valueOf throws NumberFormatException on non-numeric text, so only
					// emptiness is guarded here.
					if (StringUtil.isNotEmpty(sourceType))
						articleBean.setSourceType(Integer.valueOf(sourceType));

					articleBean.setTitle(jsonObject.getString("title"));
					articleBean.setReadNum(jsonObject.getString("readNum"));
					articleBean.setShareNum(jsonObject.getString("shareNum"));
					String type = jsonObject.getString("type");
					if (StringUtil.isNotEmpty(type))
						articleBean.setType(Integer.valueOf(type));
					articleBean.setIsDistribution(jsonObject.getString("isDistribution"));
					articleBean.setIsPower(jsonObject.getString("isPower"));
					articleBean.setLeastVipPe(jsonObject.getString("leastVipPe"));
					articleBean.setNewShareUrl(jsonObject.getString("newShareUrl"));
					articleBean.setPrice(jsonObject.getString("price"));
					articleBean.setCircleId(jsonObject.getString("circleId"));
					articleBean.setSpecialIds(jsonObject.getString("specialIds"));
					String seeState = jsonObject.getString("seeState");
					if (StringUtil.isNotEmpty(seeState)) {
						articleBean.setSeeState(Integer.valueOf(seeState));
					}

					String redAuth = jsonObject.getString("redAuth");
					if (StringUtil.isNotEmpty(redAuth)) {
						articleBean.setRedAuth(Integer.valueOf(redAuth));
					} else {
						//如果服务器返回的阅读权限是空，手动设置为-200
						if (articleBean.getSource() == 1) {
							articleBean.setRedAuth(-200);
						}
                    }
                    // 阅读权限对应的阅读权限名称
                    switch (articleBean.getRedAuth()) {
                        // 所有人阅读
                        case 1:
                            articleBean.setRedAuthName("所有人阅读");
                            break;
                        // 群成员阅读
                        case 2:
                            articleBean.setRedAuthName("群成员阅读");
                            break;
                        // 密码阅读
                        case 8:
                            articleBean.setRedAuthName("密码阅读");
                            break;
                        // 单篇购买阅读
                        case 20:
                            articleBean.setRedAuthName("单篇付费或会员付费阅读");
                            break;
                        //关注阅读
                        case 64:
                            articleBean.setRedAuthName("关注阅读");
                            break;
                        // Any other code, including -200, leaves redAuthName unset. For example,
                        // 20 maps to the paid label and 64 to the follow label.
                        default:
                            break;
                    }
				}
			}
		}
		// Returns the same bean instance that the field holds, so callers and this converter share
		// it.
		return articleBean;
	}
}
