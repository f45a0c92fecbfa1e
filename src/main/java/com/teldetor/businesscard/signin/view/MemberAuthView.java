/*
 * A view callback that receives a user's membership relation to a circle.
 */
package com.teldetor.businesscard.signin.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;

public interface MemberAuthView extends BaseView {
    void getMember(UserCircleRelBean member);
}
