/*
 * Sends sign-plan create, edit and load requests through providers and reports each outcome to the
 * CreateSignPlanView. Creation and loading both report through onCreateResult, passing the plan
 * bean or null on failure. Editing reports a status code through onEditResult, with -1 on failure.
 * Every failure also shows the server message as a toast.
 */
package com.teldetor.businesscard.signin.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.presenter.CreateSignPlanPresenter;
import com.teldetor.businesscard.signin.provider.CreateSignPlanProvider;
import com.teldetor.businesscard.signin.provider.GetSignPlanProvider;
import com.teldetor.businesscard.signin.provider.impl.GetSignPlanProviderImpl;
import com.teldetor.businesscard.signin.view.CreateSignPlanView;

public class CreateSignPlanPresenterImpl extends BasePresenterImpl<CreateSignPlanView> implements CreateSignPlanPresenter {

	CreateSignPlanProvider planProvider;
	GetSignPlanProvider getSignPlanProvider;

	/**
	 * Only the create/edit provider is injected. The load provider is built here, so getSignPlan
	 * still works when planProvider is null.
	 */
	public CreateSignPlanPresenterImpl(CreateSignPlanProvider planProvider) {
		this.planProvider = planProvider;
		getSignPlanProvider = new GetSignPlanProviderImpl();
	}

	@Override
	public void createSignPlan(String circleId, String name, String startTime, String endTime, String cycle, String desc, String id) {

		// With a null planProvider the call does nothing, and the view gets no callback at all.
		if (planProvider != null) {

			// A blank id selects create; any other id edits that plan and is passed as the last
			// argument.
			if (StringUtil.isBlank(id)) {

				planProvider.createSignPlan(circleId, name, startTime, endTime, cycle, desc).bind(mView).subscribe(new ResponseObserver<Result<SignInPlanBean>>() {

					@Override
					public void onSuccess(Result<SignInPlanBean> result) {
						super.onSuccess(result);
						if (mView != null && result != null) {
							mView.onCreateResult(result.data);
						}
					}

					@Override
					public void onFailure(int code, String message) {
						super.onFailure(code, message);
						ToastUtil.showMessage(message);
						if (mView != null) {
							mView.onCreateResult(null);
						}
					}
				});

			} else {

				planProvider.editSignPlan(circleId, name, startTime, endTime, cycle, desc, id).bind(mView).subscribe(new ResponseObserver<Result>() {

					@Override
					public void onSuccess(Result result) {
						super.onSuccess(result);
						if (mView != null && result != null) {
							// The view receives the response's code field rather than a bean.
							mView.onEditResult(result.code);
						}
					}

					@Override
					public void onFailure(int code, String message) {
						super.onFailure(code, message);
						ToastUtil.showMessage(message);
						if (mView != null) {
							// -1 is the code the view gets when the edit request fails.
							mView.onEditResult(-1);
						}
					}
				});
			}

		}

	}

	@Override
	public void getSignPlan(String planId) {
		
		// Reuses onCreateResult, so the view cannot tell a loaded plan from a freshly created one
		// by the callback alone.
		getSignPlanProvider.getSignPlan(planId).bind(mView).subscribe(new ResponseObserver<Result<SignInPlanBean>>() {

			@Override
			public void onSuccess(Result<SignInPlanBean> result) {
				super.onSuccess(result);
				if (mView != null && result != null) {
					mView.onCreateResult(result.data);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
				ToastUtil.showMessage(message);
				if (mView != null) {
					mView.onCreateResult(null);
				}
			}
		});
	}

}
