/*
 * String keys for article events, covering a successful publish, a successful delete and the
 * result of paying for an article.
 */
package com.teldetor.businesscard.article.consts;

public class ArticleEvent {

	/**
	 * 文章发表成功
	 */
	public static String ARTICLE_PUBLISH_SUCCESS = "com.teldetor.businesscard.article.publish";

	/**
	 * 文章删除成功
	 */
	public static String ARTICLE_DELETE_SUCCESS = "com.teldetor.businesscard.article.delete";

	/**
	 * 支付文章返回结果
	 */
	public static String PAY_OF_ARTICLE_RESULT = "com.teldetor.businesscard.article.ui.pay_of_article_result";

}
