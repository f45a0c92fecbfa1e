/*
 * View callbacks for a sign-in calendar: one delivers the per-date sign-in entries, the other
 * extra calendar sign-in data.
 */
package com.teldetor.businesscard.signin.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.signin.bean.CalendarSignBean;
import com.teldetor.businesscard.signin.bean.SignInDateBean;

import java.util.List;

public interface SignInDateView extends BaseView {
    void refreshDateCalendar(List<SignInDateBean> signInDateBeanList);
    void  signInExtras(CalendarSignBean calendarSignBean);
}
