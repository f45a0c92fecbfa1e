/*
 * Contract for the three ways a reader unlocks a restricted article: by password, by membership,
 * or by buying that single article.
 */
package com.teldetor.businesscard.article.presenter;

import com.teldetor.businesscard.article.bean.ArticleBean;

public interface ArticleReadAuthPresenter {

    /**
     * 密码阅读
     */
    void getPasswordRead(ArticleBean article, String newsId, String pswd, String id, String authorCtUserId);

    /**
     * 会员阅读
     */
    void getVipRead(String id, String newsId, String authorCtUserId);

    /**
     * 单篇购买阅读
     */
    void getSingleArticleRead(String circleId, String newsId, String title, String followerId);
}
