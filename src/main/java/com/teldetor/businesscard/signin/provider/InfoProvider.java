package com.teldetor.businesscard.signin.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;

public interface InfoProvider {
    /**
     * Loads a plan's data for the single day given by dateTime.
     */
    ObservableWrapper<Result<SignInPlanBean>> getInfo(String planid, String dateTime);
}
