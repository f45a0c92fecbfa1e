/*
 * View callbacks for an article list request: success delivers the beans, failure a status code
 * and message, each flagged as refresh or not.
 */
package com.teldetor.businesscard.article.view;

import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.base.view.BaseView;

import java.util.List;

public interface ArticleRecyclerView extends BaseView {

    void onRequestArticleSuccess(List<ArticleListBean> datas, boolean isRefresh);

    void onRequestArticleFailure(int loadContainerStatus, String errorStr, boolean isRefresh);
}
