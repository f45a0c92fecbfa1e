/*
 * Declares one asynchronous lookup of a user's relationship record within a given circle,
 * delivered as a Result.
 */
package com.teldetor.businesscard.group.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;

public interface GetMemberAuthProvider {
    ObservableWrapper<Result<UserCircleRelBean>> getMemberAuth(String circleId, String userId);

}
