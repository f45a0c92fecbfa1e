/*
 * Contract for creating a circle's sign-in plan and for editing an existing one, both returned as
 * wrapped observable Results.
 */
package com.teldetor.businesscard.signin.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;

public interface CreateSignPlanProvider {

    ObservableWrapper<Result<SignInPlanBean>> createSignPlan(String circleid,
                                                             String title, String desc, String startTime, String endTime, String notifyTime);

    /**
     * Editing yields an untyped Result, so callers get only the server status and no plan bean.
     */
    ObservableWrapper<Result> editSignPlan(String circleid,
                                           String title, String desc, String startTime, String endTime, String notifyTime, String planid);

}
