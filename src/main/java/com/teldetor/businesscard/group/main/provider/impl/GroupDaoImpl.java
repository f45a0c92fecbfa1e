/*
 * Reads and writes one group as up to three rows that share the same id: a basic row, a profile
 * row and an auth row. Lookups join these rows by attaching the basic and auth beans to the
 * profile bean, and they return null when any required row is absent. Multi-row writes run inside
 * DBUtil.batchBlock callbacks. clear selects expired ids from the basic table and deletes them
 * from all three tables. Every call fetches the app-wide FinalDb through getDB.
 */
package com.teldetor.businesscard.group.main.provider.impl;

import android.database.Cursor;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.bean.BaseBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.utils.ClassUtils;

/**
 * 群数据访问接口实现
 * 
 */
public class GroupDaoImpl implements GroupDao {

    /**
     * Only TABLE_BASIC is used, as the table name in the raw expiry query.
     */
    private static final String TABLE_BASIC = ClassUtils.getTableName(GroupBean.class);
    private static final String TABLE_PROFILE = ClassUtils.getTableName(GroupProfileBean.class);
    private static final String TABLE_AUTH = ClassUtils.getTableName(GroupAuthBean.class);

    @Override
    public GroupBean findBasicById(String groupId) {
        return getDB().findById(groupId, GroupBean.class);
    }

    /**
     * Returns null unless both the basic row and the profile row exist for groupId, and sets
     * profile.basic on success.
     */
    @Override
    public GroupProfileBean findProfileById(String groupId) {
        GroupBean basic = getDB().findById(groupId, GroupBean.class);
        if (basic == null) {
            return null;
        }
        GroupProfileBean profile = getDB().findById(groupId, GroupProfileBean.class);
        if (profile == null) {
            return null;
        }
        profile.basic = basic;
        return profile;
    }

    @Override
    public GroupAuthBean findAuthById(String groupId) {
        return getDB().findById(groupId, GroupAuthBean.class);
    }

    /**
     * Requires all three rows; if any one is missing the result is null, even when the others
     * exist.
     */
    @Override
    public GroupProfileBean findGroupById(String groupId) {
        GroupBean basic = getDB().findById(groupId, GroupBean.class);
        if (basic == null) {
            return null;
        }
        GroupProfileBean profile = getDB().findById(groupId, GroupProfileBean.class);
        if (profile == null) {
            return null;
        }
        GroupAuthBean auth = findAuthById(groupId);
        if (auth == null) {
            return null;
        }
        profile.basic = basic;
        profile.auth = auth;
        return profile;
    }

    /**
     * The insert time is stamped before the update, so the written row carries a fresh timestamp.
     */
    @Override
    public void updateBasic(GroupBean basic) {
        if (basic == null) {
            return;
        }
        updateInsertTime(basic);
        getDB().update(basic);
    }

    /**
     * Both beans are stamped first, then both updates run in one batch block; the basic row is
     * written before the profile row.
     */
    @Override
    public void updateProfile(final GroupProfileBean profile) {
        if (profile == null || profile.basic == null) {
            return;
        }
        updateInsertTime(profile);
        updateInsertTime(profile.basic);
        DBUtil.batchBlock(new Callback<Void>() {
            @Override
            public void execute(Void data) {
                getDB().update(profile.basic);
                getDB().update(profile);
            }
        });
    }

    /**
     * All three rows are keyed by profile.id, not by each bean's own id, so they stay linked under
     * the group's id. Nothing is written unless profile, basic and auth are all non-null.
     */
    @Override
    public void saveOrUpdate(final GroupProfileBean profile) {
        if (profile == null || profile.basic == null || profile.auth == null) {
            return;
        }
        DBUtil.batchBlock(new Callback<Void>() {
            @Override
            public void execute(Void data) {
                DBUtil.saveOrUpdate(profile.id, profile);
                DBUtil.saveOrUpdate(profile.id, profile.basic);
                DBUtil.saveOrUpdate(profile.id, profile.auth);
            }
        });
    }

    @Override
    public void saveOrUpdateBasic(GroupBean basic) {
        if (basic == null) {
            return;
        }
        DBUtil.saveOrUpdate(basic.id, basic);
    }

    @Override
    public void saveOrUpdateProfile(final GroupProfileBean profile) {
        if (profile == null || profile.basic == null) {
            return;
        }
        DBUtil.batchBlock(new Callback<Void>() {
            @Override
            public void execute(Void data) {
                DBUtil.saveOrUpdate(profile.id, profile);
                DBUtil.saveOrUpdate(profile.id, profile.basic);
            }
        });
    }

    /**
     * Runs three separate deletes, one per table, outside any batch block.
     */
    @Override
    public void deleteById(String groupId) {
        getDB().deleteById(GroupBean.class, groupId);
        getDB().deleteById(GroupProfileBean.class, groupId);
        getDB().deleteById(GroupAuthBean.class, groupId);
    }

    /**
     * The early return on an empty list avoids building an empty IN clause. For ids [a, b], the
     * where clause becomes id in ('a','b') and is applied to each of the three tables.
     */
    @Override
    public void clear(long expireMs) {
        final List<String> ids = findAllClearIds(expireMs);
        if (ListUtil.isEmpty(ids)) {
            return;
        }
        DBUtil.batchBlock(new Callback<Void>() {
            @Override
            public void execute(Void t) {
                String where = "id in ('" + StringUtil.join(ids, "','") + "')";
                getDB().deleteByWhere(GroupBean.class, where);
                getDB().deleteByWhere(GroupProfileBean.class, where);
                getDB().deleteByWhere(GroupAuthBean.class, where);
            }
        });
    }

    /**
     * Builds SELECT id FROM <basic> WHERE (now-insertDatabaseTime>expireMs) AND role=3. With
     * now=10000 and expireMs=3000, only rows stamped before 7000 match. On an exception, the ids
     * read so far are returned, and the cursor is closed in every case.
     */
    private List<String> findAllClearIds(long expireMs) {
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder("SELECT id FROM ");
            sql.append(TABLE_BASIC).append(" WHERE (");
            sql.append(System.currentTimeMillis()).append("-insertDatabaseTime>").append(expireMs);
            sql.append(") ").append(" AND role=").append(3);
            cursor = getDB().getSQLiteOpenHelper().rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void updateInsertTime(BaseBean bean) {
        DBUtil.updateInsertTime(bean);
    }

    private FinalDb getDB() {
        return App.getAppLike().getDB();
    }
}
