/*
 * Presenter contract for loading pages of a circle's article list into an ArticleRecyclerView,
 * either refreshing it or loading more.
 */
package com.teldetor.businesscard.article.presenter;

import com.teldetor.businesscard.article.view.ArticleRecyclerView;
import com.teldetor.businesscard.base.presenter.BasePresenter;

public interface ArticleRecyclerPresenter extends BasePresenter<ArticleRecyclerView> {

	void requestData(String circleId, boolean isLogined, boolean isRefresh);
	
}
