/*
 * Declares the calls for saving a sign plan and for loading one by id. The implementation creates
 * a new plan when id is blank and otherwise edits the plan with that id.
 */
package com.teldetor.businesscard.signin.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.signin.view.CreateSignPlanView;

public interface CreateSignPlanPresenter extends BasePresenter<CreateSignPlanView> {

	void createSignPlan(String circleId, String name, String startTime, String endTime, String cycle, String desc, String id);

	void getSignPlan(String planId);


}
