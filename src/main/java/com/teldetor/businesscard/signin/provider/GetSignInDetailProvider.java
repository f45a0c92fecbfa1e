/*
 * Contract for loading one sign-in record's details by its signed id as a wrapped observable
 * Result.
 */
package com.teldetor.businesscard.signin.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;

public interface GetSignInDetailProvider {

    ObservableWrapper<Result<SignInActivityDetailBean>> getSignInDetail(String signedId);

}
