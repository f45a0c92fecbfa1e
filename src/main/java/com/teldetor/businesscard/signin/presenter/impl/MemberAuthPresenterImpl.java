/*
 * Asks the injected GetMemberAuthProvider for the UserCircleRelBean linking a user to a group. It
 * passes that bean to MemberAuthView.getMember, or passes null when the request fails.
 */
package com.teldetor.businesscard.signin.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.provider.GetMemberAuthProvider;
import com.teldetor.businesscard.signin.presenter.MemberAuthPresenter;
import com.teldetor.businesscard.signin.view.MemberAuthView;

public class MemberAuthPresenterImpl extends BasePresenterImpl<MemberAuthView> implements MemberAuthPresenter {
	GetMemberAuthProvider memberAuthProvider;

	public MemberAuthPresenterImpl(GetMemberAuthProvider memberAuthProvider) {
		this.memberAuthProvider = memberAuthProvider;
	}

	@Override
	public void getMemberAuth(String groupId, String userId) {
		// Both ids go to the provider unchecked. The response's data field reaches the view as it
		// is, so it may be null even on success.
		memberAuthProvider.getMemberAuth(groupId, userId).bind(mView).subscribe(new ResponseObserver<Result<UserCircleRelBean>>() {

			@Override
			public void onSuccess(Result<UserCircleRelBean> result) {
				super.onSuccess(result);
				if (mView != null) {
					mView.getMember(result.data);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
				ToastUtil.showMessage(message);
				if (mView != null) {

					// After a failure the toast shows first, then the view gets null.
					mView.getMember(null);
				}
			}
		});
	}

}
