/*
 * Declares setting and reading a plan's reminder; setRemindTime takes a remindType code, the plan
 * id and the time as a long.
 */
package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.RemindView;

public interface RemindPresenter extends BasePresenter<RemindView> {

	void setRemindTime(int remindType, String planId, long remindTime);

	void getRemindTime(String planId);

}
