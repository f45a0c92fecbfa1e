package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.SignInDateView;

public interface SignInDatePresenter extends BasePresenter<SignInDateView> {

	/**
	 * Loads sign-in data for one plan, one month at a time, chosen by currentMonth.
	 */
	void getSignInData(String groupId, String planId, int currentMonth);

}
