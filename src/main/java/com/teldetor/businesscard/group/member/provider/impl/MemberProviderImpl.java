/*
 * Fetches one page of a circle's members and hands it back as a wrapped observable. The service is
 * built once per instance by the shared requester. Its raw JSON is mapped by a converter bound to
 * the same circle id, so callers get typed member beans.
 */
package com.teldetor.businesscard.group.member.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.member.provider.MemberProvider;
import com.teldetor.businesscard.group.member.provider.converter.MemberListConverter;
import com.teldetor.businesscard.group.member.provider.service.MemberService;

import java.util.List;

public class MemberProviderImpl implements MemberProvider {

    private MemberService mMemberService = Requester.get().create(MemberService.class);

    @Override
    public ObservableWrapper<Result<List<UserCircleRelBean>>> getMemberList(String circleId, int pageNo, int limit) {
        // The type query is always sent as "1"; callers choose only the circle, page number and
        // page size.
        return new ObservableWrapper<>(mMemberService.getMemberList(circleId, "1", pageNo, limit)
                                               .map(new MemberListConverter(circleId)));
    }

}
