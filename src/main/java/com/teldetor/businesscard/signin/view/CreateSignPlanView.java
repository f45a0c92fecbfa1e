/*
 * View callbacks for creating a sign-in plan, which returns the plan, and for editing one, which
 * returns an integer code.
 */
package com.teldetor.businesscard.signin.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;

public interface CreateSignPlanView extends BaseView {
    void onCreateResult(SignInPlanBean bean);

    void onEditResult(int code);
}
