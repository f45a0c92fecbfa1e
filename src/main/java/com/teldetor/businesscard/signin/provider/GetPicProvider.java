/*
 * Contract for fetching the sign-in picture categories, each with preview images and text lines.
 */
package com.teldetor.businesscard.signin.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.signin.bean.SignInPicItemBean;

import java.util.List;

public interface GetPicProvider {

    ObservableWrapper<Result<List<SignInPicItemBean>>> getPics();
}
