/*
 * Fetches the remaining invite data and drives the view's invite tips from it. Only a successful
 * response that carries data reaches the view. This class adds no failure handling beyond what
 * ResponseObserver does.
 */
package com.teldetor.businesscard.home.kindergarten.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.home.kindergarten.presenter.KindergartenPresenter;
import com.teldetor.businesscard.home.kindergarten.provider.KindergartenProvider;
import com.teldetor.businesscard.home.kindergarten.provider.bean.InviteRemainBean;
import com.teldetor.businesscard.home.kindergarten.provider.impl.KindergartenProviderImpl;
import com.teldetor.businesscard.home.kindergarten.view.KindergartenView;

public class KindergartenPresenterImpl extends BasePresenterImpl<KindergartenView> implements
		KindergartenPresenter {
	private KindergartenProvider mProvider = new KindergartenProviderImpl();


	@Override
	public void requestInviteRemain() {
		mProvider.getInviteRemain().bind(getView()).subscribe(new ResponseObserver<Result<InviteRemainBean>>() {
			@Override
			public void onSuccess(Result<InviteRemainBean> beanResult) {
				// Without data the view is left unchanged.
				if (beanResult.hasData()) {
					KindergartenPresenterImpl.this.getView().showInviteTips(beanResult.data);
					// The tips are always shown first and then hidden when the count is below one.
					// A count of 0 shows the tips and hides them at once, while a count of 3
					// leaves them visible.
					if (beanResult.data.count < 1 ) {
						KindergartenPresenterImpl.this.getView().hideInviteTips();
					}
				}
			}
		});
	}

}
