/*
 * Contract for loading the calendar days of a circle's sign-in plan as a list of day beans, with
 * isManager passed as an int flag.
 */
package com.teldetor.businesscard.signin.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.signin.bean.SignInDateBean;

import java.util.List;

public interface SignInDateProvider {

    ObservableWrapper<Result<List<SignInDateBean>>> getSignInDate(String circleId, String planId, int isManager);
}
