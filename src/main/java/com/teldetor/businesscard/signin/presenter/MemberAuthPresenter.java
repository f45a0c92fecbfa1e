/*
 * Declares one call that fetches a user's relation to a group, by group id and user id, for a
 * MemberAuthView.
 */
package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.MemberAuthView;

public interface MemberAuthPresenter extends BasePresenter<MemberAuthView> {
	void getMemberAuth(String groupId, String userId);
}
