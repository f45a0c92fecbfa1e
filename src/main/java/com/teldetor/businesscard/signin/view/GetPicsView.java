/*
 * A view callback that receives the list of sign-in picture items once they have been fetched.
 */
package com.teldetor.businesscard.signin.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.signin.bean.SignInPicItemBean;

import java.util.List;

public interface GetPicsView extends BaseView {
    void getPics(List<SignInPicItemBean> pics);
}
