package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.InfoView;

public interface InfoPresenter extends BasePresenter<InfoView> {

	/**
	 * Loads plan info for circleId on the given date. The view receives null on failure.
	 */
	void getInfo(String circleId, String date);

}
