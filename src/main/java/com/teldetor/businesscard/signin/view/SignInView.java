/*
 * View callbacks that receive compressed image beans before sending, and the resulting sign-in
 * activity detail after a sign-in is sent.
 */
package com.teldetor.businesscard.signin.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public interface SignInView extends BaseView {
    void compres(List<ImageBean> beanList);

    void onSendResult(SignInActivityDetailBean bean);
}
