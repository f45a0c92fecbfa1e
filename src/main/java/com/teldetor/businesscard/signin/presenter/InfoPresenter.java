package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.InfoView;

public interface InfoPresenter extends BasePresenter<InfoView> {

	/**
	 * Loads plan info for groupId and planId. The view receives null on failure.
	 */
	void getInfo(String groupId, String planId);

}
