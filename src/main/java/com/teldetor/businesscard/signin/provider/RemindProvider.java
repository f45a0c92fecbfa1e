/*
 * Contract for reading a plan's reminder settings and saving a new reminder time, whose reply
 * carries only a status Result.
 */
package com.teldetor.businesscard.signin.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.signin.bean.RemindBean;

public interface RemindProvider {
    ObservableWrapper<Result<RemindBean>> getRemindTime(String planId);

    ObservableWrapper<Result> setRemindTime(int type, String planId, long remindTime);
}
