/*
 * Loads one sign-in activity detail by id through the injected provider and hands the bean to
 * SignDetailView.getSignDetail. After a failure the view gets null instead, and the error is also
 * shown as a toast.
 */
package com.teldetor.businesscard.signin.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.presenter.GetSignInDetailPresenter;
import com.teldetor.businesscard.signin.provider.GetSignInDetailProvider;
import com.teldetor.businesscard.signin.view.SignDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GetSignInDetailPresenterImpl extends BasePresenterImpl<SignDetailView> implements GetSignInDetailPresenter {

	GetSignInDetailProvider provider;

	public GetSignInDetailPresenterImpl(GetSignInDetailProvider provider) {
		this.provider = provider;
	}

	@Override
	public void getSignDetail(String id) {
		// observeOn(AndroidSchedulers.mainThread()) delivers the callbacks on the Android main
		// thread, which view updates require; it is applied after bind(mView).
		provider.getSignInDetail(id).bind(mView).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<Result<SignInActivityDetailBean>>() {

			@Override
			public void onSuccess(Result<SignInActivityDetailBean> result) {
				super.onSuccess(result);
				if (mView != null) {
					mView.getSignDetail(result.data);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
				ToastUtil.showMessage(message);
				if (mView != null) {
					// The view must accept null, which it receives on every failure.
					mView.getSignDetail(null);
				}
			}
		});
	}

}
