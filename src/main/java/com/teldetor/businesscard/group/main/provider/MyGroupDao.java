/*
 * Declares queries over the current user's groups, each returning GroupBean items. It covers full
 * and paged reads, filters by creator, manager, account state and live authorization, and a name
 * search. It also offers a count and updates to account state, follower count or a whole bean.
 */
package com.teldetor.businesscard.group.main.provider;

import com.teldetor.businesscard.group.main.bean.GroupBean;

import java.util.List;

public interface MyGroupDao {
    List<GroupBean> findMyGroups();

    /**
     * offset and limit page the same kind of list that the no-argument overload returns whole.
     */
    List<GroupBean> findMyGroups(int offset, int limit);

    GroupBean findById(String id);

    List<GroupBean> findMyCreated();

    List<GroupBean> findMyManaged();

    List<GroupBean> findByAccState(int liveAccState);

    int countMyGroups();

    List<GroupBean> findHasLiveAuth();

    List<GroupBean> findHasLiveAuth(int offset, int limit);

    List<GroupBean> searchByName(String name);

    void updateAccState(String groupId, int statusId);

    void updateFollower(String id, int followerCount);

    List<GroupBean> findMyManaged(int offset, int limit);

    void update(GroupBean bean);
}
