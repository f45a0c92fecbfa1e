/*
 * Checks an article's read password by forwarding the four arguments in order to
 * ArticleService.passwordArticle and wrapping the raw JsonResult without any conversion.
 */
package com.teldetor.businesscard.article.provider.impl;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.article.provider.ArticleReadAuthProvider;
import com.teldetor.businesscard.article.service.ArticleService;
import com.teldetor.businesscard.common.http.Requester;

import io.reactivex.Observable;

public class ArticleReadAuthProviderImpl  implements ArticleReadAuthProvider {

    /**
     * Service proxy created from Requester.get() once per provider instance and used by every
     * call.
     */
    private ArticleService mArticleService = Requester.get().create(ArticleService.class);
    @Override
    public ObservableWrapper<JsonResult> getPassword(String articleId,String groupId,String password,String userCode) {

        Observable<JsonResult> observable =  mArticleService.passwordArticle(articleId,groupId,password,userCode);

        return new ObservableWrapper<>(observable);
    }
}
