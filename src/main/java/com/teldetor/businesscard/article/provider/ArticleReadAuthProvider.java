/*
 * Declares the check of an article's read password, handing back the server's raw JsonResult
 * wrapped for asynchronous use.
 */
package com.teldetor.businesscard.article.provider;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.observable.ObservableWrapper;

public interface ArticleReadAuthProvider {
    ObservableWrapper<JsonResult> getPassword(String articleId,String groupId,String password,String userCode);
}
