/*
 * Fetches the lives related to the given live, calling getRelatedLives with the fixed arguments 1
 * and 30, and passes the list to the view. Failures get only the base observer's handling.
 */
package com.teldetor.businesscard.live.main.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.presenter.LiveIntroPresenter;
import com.teldetor.businesscard.live.main.view.LiveIntroView;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;

import java.util.List;

public class LiveIntroPresenterImpl extends BasePresenterImpl<LiveIntroView> implements LiveIntroPresenter {
	private LiveProvider mLiveProvider = new LiveProviderImpl();

	@Override
	public void requestRelatedLives(String groupId, int liveId) {
		mLiveProvider.getRelatedLives(groupId, liveId, 1, 30).bind(getView()).subscribe(new ResponseObserver<Result<List<LiveBean>>>() {
			@Override
			public void onSuccess(Result<List<LiveBean>> lives) {
				// lives.data is passed through unchecked, so onRequestRelatedLives must accept
				// whatever it holds, including null.
				getView().onRequestRelatedLives(lives.data);
			}
		});
	}
}
