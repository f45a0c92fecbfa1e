/*
 * Fetches the sign-in picture list from the injected GetPicProvider and passes it to
 * GetPicsView.getPics. After a failed request the view gets null instead, and the error is shown
 * as a toast.
 */
package com.teldetor.businesscard.signin.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.signin.bean.SignInPicItemBean;
import com.teldetor.businesscard.signin.presenter.GetPicPresenter;
import com.teldetor.businesscard.signin.provider.GetPicProvider;
import com.teldetor.businesscard.signin.view.GetPicsView;

import java.util.List;

public class GetPicPresenterImpl extends BasePresenterImpl<GetPicsView> implements GetPicPresenter {
	GetPicProvider getPicProvider;

	public GetPicPresenterImpl(GetPicProvider getPicProvider) {
		this.getPicProvider = getPicProvider;
	}

	@Override
	public void getPics() {
		// The view gets result.data as it is, so an empty or null list from the server reaches it
		// unchanged.
		getPicProvider.getPics().bind(mView).subscribe(new ResponseObserver<Result<List<SignInPicItemBean>>>() {
			@Override
			public void onSuccess(Result<List<SignInPicItemBean>> result) {
				super.onSuccess(result);
				if (mView != null) {
					mView.getPics(result.data);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
				ToastUtil.showMessage(message);
				if (mView != null) {
					// Here null means the request failed, which differs from an empty list
					// returned on success.
					mView.getPics(null);
				}
			}
		});
	}

}
