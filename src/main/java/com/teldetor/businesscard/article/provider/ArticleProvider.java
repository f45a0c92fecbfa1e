/*
 * Declares the asynchronous article operations: publish, update and delete an article, load its
 * detail, page through a list and fetch its topic list. Each method returns an ObservableWrapper
 * around a server result rather than a direct value, so callers get results through the wrapper.
 * ArticleProviderImpl is an implementation backed by ArticleService.
 */
package com.teldetor.businesscard.article.provider;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.bean.ArticleTopicBean;

import java.util.List;

public interface ArticleProvider {
    /**
     * 发布文章
     */
    ObservableWrapper<Result<ArticleBean>> publishArticle(ArticleBean param) ;

    /**
     * 删除该篇文章
     */
    ObservableWrapper<JsonResult> deleteArticle(String articleId,String special);

    /**
     * 修改内容
     */
    ObservableWrapper<Result<ArticleBean>> updateArticle(ArticleBean param);

    /**
     * 详情
     */
    ObservableWrapper<Result<ArticleBean>> articleDetail(String groupId,String articleId,String articleMode) ;

    /**
     * 列表
     */
    ObservableWrapper<Result<List<ArticleListBean>>> articleList(String userId,String groupId, String requestType, int pageNo,int pageSize);

    /**
     * 文章详情专题接口
     */
    ObservableWrapper<Result<List<ArticleTopicBean>>> articleTopicList(String articleId, String groupId);
}
