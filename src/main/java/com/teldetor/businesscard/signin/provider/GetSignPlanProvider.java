/*
 * Contract for loading one sign-in plan by its id as a wrapped observable Result carrying a
 * SignInPlanBean.
 */
package com.teldetor.businesscard.signin.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;

import retrofit2.http.Query;

public interface GetSignPlanProvider {

    ObservableWrapper<Result<SignInPlanBean>> getSignPlan(@Query("planId") String signPlanId);

}
