/*
 * Deletes a live through LiveProvider with a DialogObserver bound to the view. It hands the view
 * the Result on success or null on failure, so delResult must treat a null argument as the failure
 * signal.
 */
package com.teldetor.businesscard.live.main.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.live.main.presenter.LiveDelPresenter;
import com.teldetor.businesscard.live.main.ui.view.LiveDelView;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;

public class LiveDelPresenterImpl extends BasePresenterImpl<LiveDelView> implements LiveDelPresenter {
	private LiveProvider mLiveProvider = new LiveProviderImpl();

	@Override
	public void del(String groupId, String liveId) {
		mLiveProvider.delete(groupId, liveId).bind(mView).subscribe(new DialogObserver<Result>(mView) {
			@Override
			public void onSuccess(Result result) {
				super.onSuccess(result);
				// The null check covers a response that arrives after mView has been cleared.
				if (mView != null) mView.delResult(result);
			}

			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
				if (mView != null) mView.delResult(null);
			}
		});
	}
}
