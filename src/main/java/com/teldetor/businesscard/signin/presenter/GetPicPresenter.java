/*
 * Declares a single call that loads the sign-in picture list for a GetPicsView.
 */
package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.GetPicsView;

public interface GetPicPresenter extends BasePresenter<GetPicsView> {
	void getPics();

}
