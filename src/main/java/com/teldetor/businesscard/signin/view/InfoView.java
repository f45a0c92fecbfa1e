/*
 * A view callback that receives one sign-in plan, which SignInInfoFragment uses to fill its
 * description text.
 */
package com.teldetor.businesscard.signin.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;

public interface InfoView extends BaseView {
    void refreshInfoView(SignInPlanBean planBean);
}
