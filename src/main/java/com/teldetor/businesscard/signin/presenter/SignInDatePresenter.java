package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.SignInDateView;

public interface SignInDatePresenter extends BasePresenter<SignInDateView> {

	/**
	 * Loads sign-in data for one plan, as a manager (isManager 1) or a member (0).
	 */
	void getSignInData(String circleId, String planId, int isManager);

}
