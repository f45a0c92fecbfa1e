/*
 * Supplies one page of a circle's members, chosen by page number and size, as a wrapped observable
 * Result.
 */
package com.teldetor.businesscard.group.member.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;

import java.util.List;

public interface MemberProvider {
    ObservableWrapper<Result<List<UserCircleRelBean>>> getMemberList(String circleId, int pageNo, int pageSize);
}
