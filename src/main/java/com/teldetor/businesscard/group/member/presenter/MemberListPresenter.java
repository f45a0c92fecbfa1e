/*
 * Presenter contract for the member list screen: paged member requests for a group with a refresh
 * flag, and loading that group's basics.
 */
package com.teldetor.businesscard.group.member.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.group.member.ui.view.MemberListView;

public interface MemberListPresenter extends BasePresenter<MemberListView> {
    void requestMemberList(String groupId, boolean refresh);

    void loadGroupBasic(String groupId);
}
