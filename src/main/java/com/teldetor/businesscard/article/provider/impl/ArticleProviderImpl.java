/*
 * Implements ArticleProvider on top of the Retrofit ArticleService. Publish and update copy fields
 * of an ArticleBean into a map of form fields, skipping most text fields that are empty, and send
 * it. Detail, list and topic calls forward their arguments as query values. A converter maps each
 * raw JsonResult observable, except the delete response, into a typed Result, and every observable
 * is handed back inside an ObservableWrapper.
 */
package com.teldetor.businesscard.article.provider.impl;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.bean.ArticleTopicBean;
import com.teldetor.businesscard.article.converter.ArticleConvert;
import com.teldetor.businesscard.article.converter.ArticleListConver;
import com.teldetor.businesscard.article.converter.ArticleTopicListConvert;
import com.teldetor.businesscard.article.provider.ArticleProvider;
import com.teldetor.businesscard.article.service.ArticleService;
import com.teldetor.businesscard.common.http.Requester;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleProviderImpl implements ArticleProvider {

    /**
     * Created once per provider instance from Requester.get(); every method below goes through
     * this one service proxy.
     */
    private ArticleService articleService = Requester.get().create(ArticleService.class);


    @Override
    public ObservableWrapper<Result<ArticleBean>> publishArticle(ArticleBean param) {
        // Form fields are keyed by the server's names, which differ from the bean's: the group id
        // goes out as circleId and the read password as password.
        Map<String, String> config = new HashMap<>();
        if (StringUtil.isNotEmpty(param.getGroupId())) {
            config.put("circleId", param.getGroupId());
        }
        if (StringUtil.isNotEmpty(param.getContent())) {
            config.put("content", param.getContent());
        }
        if (StringUtil.isNotEmpty(param.getContents())) {
            config.put("contents", param.getContents());
        }
        if (StringUtil.isNotEmpty(param.getReadPassword())) {
            config.put("password", param.getReadPassword());
        }
        if (StringUtil.isNotEmpty(param.getPic())) {
            config.put("pic", param.getPic());
        }
        if (StringUtil.isNotEmpty(param.getPrice())) {
            config.put("price", param.getPrice());
        }
        // Non-text values are turned into text with + "" before the emptiness check, so a value
        // such as 1 is sent as "1".
        if (StringUtil.isNotEmpty(param.getRedAuth() + "")) {
            config.put("redAuth", param.getRedAuth() + "");
        }
        if (StringUtil.isNotEmpty(param.getRedVipData())) {
            config.put("redVipData", param.getRedVipData());
        }
        if (StringUtil.isNotEmpty(param.getSeeState() + "")) {
            config.put("seeState", param.getSeeState() + "");
        }
        if (StringUtil.isNotEmpty(param.getSource() + "")) {
            config.put("source", param.getSource() + "");
        }
        if (StringUtil.isNotEmpty(param.getSourceType() + "")) {
            config.put("sourceType", param.getSourceType() + "");
        }
        if (StringUtil.isNotEmpty(param.getTitle())) {
            config.put("title", param.getTitle());
        }

        // specialIds and type are put with no emptiness check, so both keys are present in every
        // publish request.
        config.put("specialIds", param.getSpecialIds());
        config.put("type",param.getType() + "");
        // ArticleConvert receives the request bean alongside the server's JsonResult, and the
        // mapped Result<ArticleBean> is what subscribers see.
        Observable<Result<ArticleBean>> map = articleService.publishArticle(config)
                .map(new ArticleConvert(param));
        return new ObservableWrapper<>(map);
    }

    @Override
    public ObservableWrapper<JsonResult> deleteArticle(String articleId, String special) {
        // The delete response is not converted; callers receive the server's JsonResult as it is.
        Observable<JsonResult> articleBeanObservable = articleService.deleteArticle(articleId, special);
        return new ObservableWrapper<>(articleBeanObservable);
    }


    @Override
    public ObservableWrapper<Result<ArticleBean>> updateArticle(ArticleBean param) {
        // Built like the publish map, but it adds the article id as id, never sends source, and
        // puts seeState even when empty.
        Map<String, String> config = new HashMap<>();

        if (StringUtil.isNotEmpty(param.getArticleId())) {
            config.put("id", param.getArticleId());
        }
        if (StringUtil.isNotEmpty(param.getGroupId())) {
            config.put("circleId", param.getGroupId());
        }
        if (StringUtil.isNotEmpty(param.getContent())) {
            config.put("content", param.getContent());
        }
        if (StringUtil.isNotEmpty(param.getContents())) {
            config.put("contents", param.getContents());
        }
        if (StringUtil.isNotEmpty(param.getReadPassword())) {
            config.put("password", param.getReadPassword());
        }
        if (StringUtil.isNotEmpty(param.getPic())) {
            config.put("pic", param.getPic());
        }
        if (StringUtil.isNotEmpty(param.getPrice())) {
            config.put("price", param.getPrice());
        }
        if (StringUtil.isNotEmpty(param.getRedAuth() + "")) {
            config.put("redAuth", param.getRedAuth() + "");
        }
        if (StringUtil.isNotEmpty(param.getRedVipData())) {
            config.put("redVipData", param.getRedVipData());
        }
        if (StringUtil.isNotEmpty(param.getTitle())) {
            config.put("title", param.getTitle());
        }
        if (StringUtil.isNotEmpty(param.getSourceType() + "")) {
            config.put("sourceType", param.getSourceType() + "");
        }
        config.put("type",param.getType() + "");
        config.put("specialIds",param.getSpecialIds());
        config.put("seeState", param.getSeeState() + "");
        Observable<Result<ArticleBean>> map = articleService.updateArticle(config).
                map(new ArticleConvert(param));
        return new ObservableWrapper<>(map);
    }

    @Override
    public ObservableWrapper<Result<ArticleBean>> articleDetail(String searchType, String articleId, String type) {
        // The first argument is sent as circleId and the third as newsMode, while requestFrom is
        // fixed to "3"; ArticleConvert is built without a bean here.
        Observable<Result<ArticleBean>> articleBeanObservable = articleService.detailArticle(searchType, articleId, type, "3")
                .map(new ArticleConvert());
        return new ObservableWrapper<>(articleBeanObservable);
    }

    @Override
    public ObservableWrapper<Result<List<ArticleListBean>>> articleList(String idOne, String idTwo, String queryType, int pageNo, int pageSize) {
        // Arguments go to the id, circleId, queryType, pageNo and pageSize query parameters in
        // that order, and ArticleListConver turns the raw list response into a typed list result.
        Observable<Result<List<ArticleListBean>>> listObservable = articleService.queryArticleList(idOne, idTwo, queryType, pageNo, pageSize)
                .map(new ArticleListConver());
        return new ObservableWrapper<>(listObservable);
    }

    @Override
    public ObservableWrapper<Result<List<ArticleTopicBean>>> articleTopicList(String articleId, String groupId) {
        // ArticleTopicListConvert maps the raw topic response into a list of ArticleTopicBean.
        Observable<Result<List<ArticleTopicBean>>> observable = articleService.getArticleTopic(articleId, groupId)
                .map(new ArticleTopicListConvert());
        return new ObservableWrapper<>(observable);
    }
}
