/*
 * Keeps the player watch history in the local database, keyed by liveId, and reads back the most
 * recently watched record. The lookup runs a raw query ordered by watchTimeMill descending and
 * copies six columns by name into a new PlayerRecordBean.
 */
package com.teldetor.businesscard.live.provider.impl;

import android.database.Cursor;

import com.teldetor.businesscard.base.provider.impl.BaseDaoImpl;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.live.bean.PlayerRecordBean;
import com.teldetor.businesscard.live.provider.PlayerRecordDao;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.utils.ClassUtils;

public class PlayerRecordDaoImpl extends BaseDaoImpl<PlayerRecordBean> implements PlayerRecordDao {

    @Override
    protected Object getId(PlayerRecordBean entity) {
        return entity.liveId;
    }

    /**
     * @return 获取最后浏览的记录
     */
    @Override
    public PlayerRecordBean getPlayerRecordBean() {
        Cursor cursor = null;
        try {
            // The query selects only the columns copied below and limits the rows through
            // DBUtil.createLimitSql(1, 1), and only the first row is read.
            cursor = DBUtil.getDb().rawQuery("SELECT circleId, liveId, title,mediaCover,groupTitle,videoSize FROM " + ClassUtils.getTableName(PlayerRecordBean.class) + " ORDER BY watchTimeMill desc " + DBUtil.createLimitSql(1, 1), null, new Class[]{PlayerRecordBean.class});
            if (cursor != null && cursor.moveToNext()) {
                PlayerRecordBean live = new PlayerRecordBean();
                live.circleId = cursor.getString(cursor.getColumnIndex("circleId"));
                live.liveId = cursor.getString(cursor.getColumnIndex("liveId"));
                live.title = cursor.getString(cursor.getColumnIndex("title"));
                live.mediaCover = cursor.getString(cursor.getColumnIndex("mediaCover"));
                live.groupTitle = cursor.getString(cursor.getColumnIndex("groupTitle"));
                live.videoSize = cursor.getString(cursor.getColumnIndex("videoSize"));
                return live;
            }
        } catch (Exception e) {
            // Any failure is printed and treated as no record, and the finally block closes the
            // cursor on every path, including the early return.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 删除全部数据
     */
    public void deleteAll() {
        // Removes every row of the PlayerRecordBean table, whoever the record belongs to.
        FinalDb finalDb = getDB();
        finalDb.deleteAll(PlayerRecordBean.class);
    }
}
