/*
 * Declares one call that loads the sign-in detail for an id and hands it to a SignDetailView.
 */
package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.SignDetailView;

public interface GetSignInDetailPresenter extends BasePresenter<SignDetailView> {

	void getSignDetail( String id);

}
