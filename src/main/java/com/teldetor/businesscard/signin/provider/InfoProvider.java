package com.teldetor.businesscard.signin.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;

public interface InfoProvider {
    /**
     * Loads a circle's plan data for the single day given by date.
     */
    ObservableWrapper<Result<SignInPlanBean>> getInfo(String circleId, String date);
}
