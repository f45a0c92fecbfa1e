/*
 * Reads and updates MiniVideoBean rows in the local database by building SQL strings, with the id
 * field as the bean identity. State filters take any number of state codes, joined into an IN
 * list, and string ids are embedded as quoted literals with single quotes doubled. countByState
 * also joins LiveBean rows, and clearData rewrites states in bulk.
 */
package com.teldetor.businesscard.minivideo.upload.provider.impl;

import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOADING;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_PAUSE;

import android.database.Cursor;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.upload.provider.MiniVideoUploadDao;
import com.teldetor.businesscard.upload.provider.impl.UploadDaoImpl;

import java.util.List;

import net.tsz.afinal.utils.ClassUtils;

public class MiniVideoUploadDaoImpl extends UploadDaoImpl<MiniVideoBean> implements MiniVideoUploadDao {

	@Override
	protected Object getId(MiniVideoBean miniVideoBean) {
		return miniVideoBean.id;
	}

	@Override
	public List<MiniVideoBean> findAllByState(int... state) {
		// The states are joined with commas into the IN list, so states 1 and 2 give state in
		// (1,2).
		String join = StringUtil.join(state, ",");
		List<MiniVideoBean> list = getDB().findAllByWhere(getType()," state in (" + join + ")");
		return list;
	}

	@Override
	public void deleteByLiveId(String liveId){
		// single quotes are doubled so the id stays inside the SQL literal
		getDB().deleteByWhere(getType(),"liveId='"+String.valueOf(liveId).replace("'", "''")+"'");
	}

	@Override
	public int countByState(String miniVideoId, int... state) {
		// Both tables are checked before the raw query because the JOIN names both tables
		// directly.
		String table = ClassUtils.getTableName(MiniVideoBean.class);
		getDB().checkTableExist(MiniVideoBean.class);
		getDB().checkTableExist(LiveBean.class);
		String liveTable = ClassUtils.getTableName(LiveBean.class);
		// Counts videos whose bizId equals the given id and whose state is listed, but only those
		// with a LiveBean whose sid matches their liveId; a video without such a live row is not
		// counted.
		String sql = "SELECT count(*) FROM %s v JOIN %s l ON v.liveId=l.sid " +
				"WHERE v.bizId='%s' AND v.state in (%s)";
		sql = String.format(sql, table, liveTable, String.valueOf(miniVideoId).replace("'", "''"),
				StringUtil.join(state, ","));
		Cursor cursor = null;
		int count = 0;
		// A failing query or an empty cursor leaves count at 0, and the cursor is closed on every
		// path.
		try {
			cursor = getDB().getSQLiteOpenHelper().rawQuery(sql, null);
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Moves every row in state 11 to state 12.
	 */
	@Override
	public void clearData() {
		StringBuilder builder = new StringBuilder();
		// Only rows currently in UPLOADING change; rows in any other state keep their value.
		builder.append("UPDATE ")
				.append(ClassUtils.getTableName(MiniVideoBean.class))
				.append(" SET ")
				.append(" state=").append(UPLOAD_PAUSE)
				.append(" WHERE ")
				.append(" state=").append(UPLOADING);
		getDB().execSQL(builder.toString(), new Class[]{MiniVideoBean.class});
	}
}
