/*
 * A view callback that receives the detail of one sign-in activity once it has been loaded.
 */
package com.teldetor.businesscard.signin.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;

public interface SignDetailView extends BaseView{
    void getSignDetail(SignInActivityDetailBean signInActivityDetailBean);
}
