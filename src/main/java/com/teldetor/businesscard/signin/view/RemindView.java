/*
 * View callbacks that report whether setting a reminder time succeeded and that deliver reminder
 * data.
 */
package com.teldetor.businesscard.signin.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.signin.bean.RemindBean;

public interface RemindView extends BaseView {
    void setRemindTime(boolean isSuccess);

    void remindResult(RemindBean bean);
}
