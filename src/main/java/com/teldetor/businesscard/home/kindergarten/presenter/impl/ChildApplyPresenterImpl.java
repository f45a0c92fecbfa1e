/*
 * Sends a review decision through the kindergarten provider and reports the outcome. A successful
 * response passes the submitted state on to the view. A failure shows the server message as a
 * toast.
 */
package com.teldetor.businesscard.home.kindergarten.presenter.impl;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.home.kindergarten.presenter.ChildApplyPresenter;
import com.teldetor.businesscard.home.kindergarten.provider.impl.KindergartenProviderImpl;
import com.teldetor.businesscard.home.kindergarten.view.ChildApplyView;

public class ChildApplyPresenterImpl extends BasePresenterImpl<ChildApplyView> implements
		ChildApplyPresenter {
	private KindergartenProviderImpl mProvider = new KindergartenProviderImpl();

	@Override
	public void commitResult(final String examineId, final int examineState) {
		mProvider.commitResult(examineId, examineState).bind(getView()).subscribe(new ToastObserver<JsonResult>() {

			@Override
			public void onSuccess(JsonResult jsonResult) {
				super.onSuccess(jsonResult);
				// The view receives the examineState passed into this method, not a value read
				// from the response.
				ChildApplyPresenterImpl.this.getView().commitResult(examineState);
			}


			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
				ToastUtil.showMessage(msg);
			}
		});
	}
	
}
