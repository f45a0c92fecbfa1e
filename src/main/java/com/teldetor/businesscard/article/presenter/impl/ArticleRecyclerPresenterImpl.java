/*
 * Loads one page of a circle's articles and passes it to the view. PageRecorder supplies the page
 * number for either a refresh or a load-more. changeNo is called only when the reply has items,
 * and both success and failure are reported to the view together with isRefresh.
 */
package com.teldetor.businesscard.article.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.presenter.ArticleRecyclerPresenter;
import com.teldetor.businesscard.article.provider.ArticleProvider;
import com.teldetor.businesscard.article.provider.impl.ArticleProviderImpl;
import com.teldetor.businesscard.article.view.ArticleRecyclerView;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.utils.PageRecorder;

import java.util.List;

public class ArticleRecyclerPresenterImpl extends BasePresenterImpl<ArticleRecyclerView> implements ArticleRecyclerPresenter{
	
	private ArticleProvider mArticleProvider;
	
	private PageRecorder    mPageRecorder;
	
	
	public ArticleRecyclerPresenterImpl() {
		mArticleProvider = new ArticleProviderImpl();
		
		mPageRecorder = new PageRecorder();
	}
	
	/**
	 * @param circleId
	 * @param isLogin 是否是登陆状态
	 * @param isRefresh
	 */
	@Override
	public void requestData(String circleId, boolean isLogin, final boolean isRefresh) {
		int pageNo   = mPageRecorder.request(isRefresh);
		int pageSize = mPageRecorder.pageSize();
		// The list type is "11" for logged-in users and "5" otherwise. The first argument is
		// always "1".
		String type = isLogin ? "11" : "5";
		mArticleProvider.articleList("1", circleId, type, pageNo, pageSize).bind(getView()).subscribe(new ResponseObserver<Result<List<ArticleListBean>>>() {
			@Override
			public void onSuccess(Result<List<ArticleListBean>> result) {
				// An empty or null page does not call changeNo, but the view is still told of
				// success with that data.
				if (ListUtil.isNotEmpty(result.data)) {
					mPageRecorder.changeNo(isRefresh);
				}
				getView().onRequestArticleSuccess(result.data, isRefresh);
			}
			@Override
			public void onFailure(int errCode, String message) {
				// Failures pass through the error code and message, plus isRefresh, so the view
				// knows which kind of load failed.
				getView().onRequestArticleFailure(errCode, message, isRefresh);
			}
		});
	}
}
