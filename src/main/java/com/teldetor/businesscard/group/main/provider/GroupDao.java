/*
 * Declares storage operations for one group in three views, keyed by a String id: a basic
 * GroupBean, a GroupProfileBean with profile data, and a GroupAuthBean. It also declares a clear
 * operation that takes a logout timestamp.
 */
package com.teldetor.businesscard.group.main.provider;

import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;

public interface GroupDao {
    GroupBean findBasicById(String id);

    /**
     * findGroupById and findProfileById both return GroupProfileBean; only findBasicById returns
     * the plain GroupBean.
     */
    GroupProfileBean findGroupById(String id);

    GroupProfileBean findProfileById(String id);

    void saveOrUpdate(GroupProfileBean groupEntity);

    void saveOrUpdateProfile(GroupProfileBean profileEntity);

    void saveOrUpdateBasic(GroupBean basicEntity);

    void updateBasic(GroupBean basicEntity);

    void updateProfile(GroupProfileBean profileEntity);

    /**
     * 删除指定圈子的所有数据
     */
    void deleteById(String id);

    GroupAuthBean findAuthById(String id);

    void clear(long logoutAt);
}
