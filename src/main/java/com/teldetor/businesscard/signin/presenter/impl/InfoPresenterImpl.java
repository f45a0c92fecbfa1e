/*
 * Requests plan info for a circle and date from the injected InfoProvider and refreshes InfoView
 * with the returned SignInPlanBean, or with null when the request fails.
 */
package com.teldetor.businesscard.signin.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.presenter.InfoPresenter;
import com.teldetor.businesscard.signin.provider.InfoProvider;
import com.teldetor.businesscard.signin.view.InfoView;

public class InfoPresenterImpl extends BasePresenterImpl<InfoView> implements InfoPresenter {

	InfoProvider infoProvider;

	public InfoPresenterImpl(InfoProvider infoProvider) {
		this.infoProvider = infoProvider;
	}

	@Override
	public void getInfo(String circleId, String date) {
		
		// The date string is forwarded unchanged; its format is up to the provider.
		infoProvider.getInfo(circleId, date).bind(mView).subscribe(new ResponseObserver<Result<SignInPlanBean>>() {

			@Override
			public void onSuccess(Result<SignInPlanBean> result) {
				super.onSuccess(result);
				if (mView != null) {
					mView.refreshInfoView(result.data);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
				ToastUtil.showMessage(message);
				if (mView != null) {
					// A failure first shows the message as a toast, then refreshes the view with
					// null.
					mView.refreshInfoView(null);
				}
			}
		});
	}

}
