/*
 * Queries and updates the GroupBean table for the current user's groups. Most lists filter with
 * MY_GROUP_WHERE, which drops rows with role 3, and they sort by role ascending, then joinTime
 * descending. Paging comes from DBUtil.createLimitSql, and the resulting fragment is appended to
 * the order clause. The two single-column updates use raw UPDATE SQL.
 */
package com.teldetor.businesscard.group.main.provider.impl;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.utils.ClassUtils;

/**
 * 我的群数据访问接口实现
 * 
 */
public class MyGroupDaoImpl implements MyGroupDao {

    private static final String MY_GROUP_WHERE = "role!=3";
    private static final String MY_GROUP_ORDER_BY = "role ASC, joinTime DESC";

    /**
     * A null id becomes the text 'null' through String.valueOf, so it matches only an id stored as
     * that string.
     */
    @Override
    public GroupBean findById(String id) {
        StringBuilder where = new StringBuilder();
        where.append(MY_GROUP_WHERE);
        // escape single quotes so the id cannot break out of the SQL literal
        where.append(" AND id='").append(String.valueOf(id).replace("'", "''")).append("'");
        return DBUtil.findByWhere(GroupBean.class, where.toString());
    }

    @Override
    public void update(GroupBean group) {
        getDB().update(group);
    }

    @Override
    public List<GroupBean> findMyGroups() {
        return findMyGroups(-1, 0);
    }

    /**
     * [角色排序升序, 加入时间降序]
     */
    @Override
    public List<GroupBean> findMyGroups(int pageNo, int pageSize) {
        String limitSql = DBUtil.createLimitSql(pageNo, pageSize);
        return getDB().findAllByWhere(GroupBean.class, MY_GROUP_WHERE, MY_GROUP_ORDER_BY + limitSql);
    }

    /**
     * Filters on role 0 only, with no ordering.
     */
    @Override
    public List<GroupBean> findMyCreated() {
        StringBuilder where = new StringBuilder();
        where.append("role=").append(0);
        return getDB().findAllByWhere(GroupBean.class, where.toString());
    }

    @Override
    public List<GroupBean> findMyManaged() {
        return findMyManaged(-1, 0);
    }

    /**
     * A LIMIT fragment is added only when both arguments are at least 0, so the no-argument form,
     * which passes -1, returns every match.
     */
    @Override
    public List<GroupBean> findMyManaged(int pageNo, int pageSize) {
        String limitSql = null;
        if (pageNo >= 0 && pageSize >= 0) {
            limitSql = DBUtil.createLimitSql(pageNo, pageSize);
        }
        StringBuilder where = new StringBuilder();
        where.append("role=").append(0).append(" OR ");
        where.append("role=").append(1);
        return getDB().findAllByWhere(GroupBean.class, where.toString(), MY_GROUP_ORDER_BY + (limitSql == null? "" : limitSql));
    }

    @Override
    public List<GroupBean> findHasLiveAuth() {
        return findHasLiveAuth(-1, 0);
    }

    /**
     * Matches role 0 or 1, or role 2 with any of bits 2, 4, 8, 16 or 32 set in liveAuthority. For
     * example, liveAuthority=6 matches because 6&2=2, while 1 does not. No order clause is passed,
     * so the limit is appended to the where string.
     */
    @Override
    public List<GroupBean> findHasLiveAuth(int pageNo, int pageSize) {
        String limitSql = null;
        if (pageNo >= 0 && pageSize >= 0) {
            limitSql = DBUtil.createLimitSql(pageNo, pageSize);
        }
        StringBuilder where = new StringBuilder();
        where.append("role=").append(0).append(" OR ");
        where.append("role=").append(1).append(" OR ");
        where.append("(role=").append(2).append(" AND (");
        where.append("(liveAuthority&2=2)");
        where.append(" OR ").append("(liveAuthority&4=4)");
        where.append(" OR ").append("(liveAuthority&8=8)");
        where.append(" OR ").append("(liveAuthority&16=16)");
        where.append(" OR ").append("(liveAuthority&32=32)");
        where.append(")) ");
        return getDB().findAllByWhere(GroupBean.class, where.toString() + (limitSql == null? "" : limitSql));
    }

    /**
     * Uses the same filter as findMyGroups, so the count matches that list.
     */
    @Override
    public int countMyGroups() {
        return DBUtil.count(GroupBean.class, MY_GROUP_WHERE);
    }

    @Override
    public List<GroupBean> searchByName(String name) {
        StringBuilder where = new StringBuilder();
        where.append(MY_GROUP_WHERE);
        where.append(DBUtil.createLikeSql("name", name, true));
        return getDB().findAllByWhere(GroupBean.class, where.toString(), MY_GROUP_ORDER_BY);
    }

    @Override
    public List<GroupBean> findByAccState(int accState) {
        StringBuilder where = new StringBuilder();
        where.append(MY_GROUP_WHERE).append(" AND ");
        where.append("accState").append("=").append(accState);
        return getDB().findAllByWhere(GroupBean.class, where.toString(), MY_GROUP_ORDER_BY);
    }

    /**
     * Quotes in groupId are doubled, and a null groupId becomes 'null'. GroupBean.class is passed
     * along with the SQL to execSQL.
     */
    @Override
    public void updateAccState(String groupId, int accState) {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ").append(ClassUtils.getTableName(GroupBean.class));
        sql.append(" SET ").append("accState").append("=").append(accState);
        sql.append(" WHERE ").append("id").append("='").append(String.valueOf(groupId).replace("'", "''")).append("'");
        getDB().execSQL(sql.toString(), new Class<?>[] {GroupBean.class});
    }

    @Override
    public void updateFollower(String groupId, int follower) {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ").append(ClassUtils.getTableName(GroupBean.class));
        sql.append(" SET ").append("follower").append("=").append(follower);
        sql.append(" WHERE ").append("id").append("='").append(String.valueOf(groupId).replace("'", "''")).append("'");
        getDB().execSQL(sql.toString(), new Class<?>[] {GroupBean.class});
    }

    private FinalDb getDB() {
        return App.getAppLike().getDB();
    }
}
