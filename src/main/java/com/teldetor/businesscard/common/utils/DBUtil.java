/*
 * Static helpers over the app's shared FinalDb instance. They build SQL WHERE strings by
 * concatenation, pass each quoted value through replaceIllegal, and hand the strings to FinalDb's
 * find, delete, save and update calls. Drafts are keyed by type plus an optional fid, and
 * last-query times by model name plus an optional fid; a blank fid drops the fid condition, so the
 * first row for the type or model is used. Raw queries and transactions go through the
 * SQLiteDatabase returned by getSQLiteHelper. The last-query-time, count, table-check and batch
 * methods catch exceptions and fall back to a default; the draft and generic save methods do not.
 */
package com.teldetor.businesscard.common.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.bean.BaseBean;
import com.teldetor.businesscard.common.bean.DraftBean;
import com.teldetor.businesscard.common.bean.LastQueryTimeBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.im.recent.AitHelper;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.utils.ClassUtils;

public class DBUtil {

	/**
	 * Returns a random UUID string; ImageBeanUtils uses it as the id of new beans.
	 */
	public static String generateId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Does nothing for a blank id. Otherwise it looks up a row of the bean's class by id: a
	 * missing row is inserted as it is, while an existing row first gets its insert time refreshed
	 * and is then updated, so here only updates touch the timestamp.
	 */
	public static void saveOrUpdate(String id, Object bean) {
		if (StringUtil.isNotBlank(id)) {
			if (App.getAppLike().getDB().findById(id, bean.getClass()) == null) {
				App.getAppLike().getDB().save(bean);
			} else {
				updateInsertTime(bean);
				App.getAppLike().getDB().update(bean);
			}
		}
	}

	/**
	 * Stamps the current time only on BaseBean subclasses and leaves other objects unchanged;
	 * clearCacheByDate ages rows out by this column.
	 */
	public static void updateInsertTime(Object bean) {
		if (bean instanceof BaseBean) {
			((BaseBean) bean).setInsertDatabaseTime(System.currentTimeMillis());
		}
	}

	/**
	 * 异步方式批量处理数据库
	 *
	 * @param callback 回调函数
	 */
	public static void batch(final Callback<?> callback) {
		if (callback == null) {
			return;
		}
		// Runs batchBlock on an AsyncTask worker, so the callback executes off the calling thread
		// and this method returns before the work finishes.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				batchBlock(callback);
				return null;
			}
		}.execute();
	}

	/**
	 * 阻塞式批量处理数据库
	 *
	 * @param callback
	 */
	public static void batchBlock(final Callback<?> callback) {
		// The callback runs between beginTransaction and setTransactionSuccessful. If it throws,
		// the exception is printed and swallowed, the success mark is skipped, and endTransaction
		// in finally rolls the work back, so callers get no signal of failure.
		try {
			SQLiteDatabase db = getSQLiteHelper();
			db.beginTransaction();
			callback.execute(null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// endTransaction has to run on every path to close the transaction begun above; the
			// database is fetched again because the first reference is scoped to the try block.
			try {
				SQLiteDatabase db = getSQLiteHelper();
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <p>保存本地草稿
	 *
	 * @param type 类型
	 * @param content
	 */
	public static void saveDraft(String type, String content) {
		// Saves a draft with no linked id; the empty fid makes getDraft match on type alone.
		saveDraft(type, "", content);
	}

	/**
	 * 保存草稿
	 *
	 * @param type 类型
	 * @param fid 草稿关联的id
	 * @param content
	 */
	public static DraftBean saveDraft(String type, String fid, String content) {
		// Looks up an existing draft by type and fid. If there is none, a new row is inserted;
		// otherwise only the content is overwritten. The saved bean is returned either way.
		DraftBean draftBean = getDraft(type, fid);
		if (draftBean == null) {
			draftBean = new DraftBean();
			draftBean.type = type;
			draftBean.fid = fid;
			draftBean.content = content;
			App.getAppLike().getDB().save(draftBean);
		} else {
			draftBean.content = content;
			App.getAppLike().getDB().update(draftBean);
		}
		return draftBean;
	}

	/**
	 * Same as the three-argument saveDraft, but on both insert and update it also stores the
	 * mention data that AitHelper builds from memberMap.
	 */
	public static DraftBean saveDraft(String type, String fid, String result, Map<String, TeamMember> memberMap) {
		DraftBean draftBean = getDraft(type, fid);
		if (draftBean == null) {
			draftBean = new DraftBean();
			draftBean.type = type;
			draftBean.fid = fid;
			draftBean.content = result;
			draftBean.aitJson = AitHelper.getAitJson(memberMap);
			App.getAppLike().getDB().save(draftBean);
		} else {
			draftBean.content = result;
			draftBean.aitJson = AitHelper.getAitJson(memberMap);
			App.getAppLike().getDB().update(draftBean);
		}

		return draftBean;
	}


	public static DraftBean getDraft(String type) {
		// A null fid makes the lookup match on type only.
		return getDraft(type, null);
	}

	/**
	 * 根据条件查询指定草稿
	 *
	 * @param type 类型
	 * @param fid 草稿关联的id
	 * @return
	 */
	public static DraftBean getDraft(String type, String fid) {
		// Example: type "chat" and fid "a'b" give type='chat' AND fid='a''b'. A blank fid leaves
		// only the type condition.
		StringBuilder builder=new StringBuilder("type='"+replaceIllegal(type)+"'");
		if (StringUtil.isNotBlank(fid)) {
			builder.append(" AND fid='" + replaceIllegal(fid) + "'");
		}
		return findByWhere(DraftBean.class,builder.toString());
	}

	/**
	 * Returns the first row matching the raw WHERE clause, or null when nothing matches; no
	 * ordering is applied.
	 */
	public static <T> T findByWhere(Class<T> tClass,String where){
		List<T> beans=App.getAppLike().getDB().findAllByWhere(tClass,where);
		return beans!=null&&beans.size()>0?beans.get(0):null;
	}


	public static void deleteDraft(String type, String fid) {
		// Builds the same clause as getDraft, so a blank fid deletes every draft of that type.
		StringBuilder builder=new StringBuilder("type='"+replaceIllegal(type)+"'");
		if (StringUtil.isNotBlank(fid)) {
			builder.append(" AND fid='" + replaceIllegal(fid)+"'");
		}
		App.getAppLike().getDB().deleteByWhere(DraftBean.class,builder.toString());
	}

	/**
	 * Returns "" when no row matches or the query throws. With a blank fid, the first row for the
	 * model is returned whatever its fid.
	 */
	public static String getLastQueryTime(String modelName, String fid) {
		String lastQueryTime = "";
		try {
			String sql = "";
			if (StringUtil.isNotBlank(fid)) {
				sql += " AND fid='" + replaceIllegal(fid) + "'";
			}
			List<LastQueryTimeBean> list = App.getAppLike().getDB().findAllByWhere(LastQueryTimeBean.class, " model='" + replaceIllegal(modelName) + "'" + sql);
			if (list != null && !list.isEmpty()) {
				lastQueryTime = list.get(0).lastQueryTime;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastQueryTime;
	}

	/**
	 *
	 * @param cls 类名
	 * @param fid
	 * @return
	 */
	public static String getLastQueryTime(Class<?> cls, String fid) {
		// Uses the class's simple name as the model key, so it must match the name used when the
		// time was saved.
		return getLastQueryTime(cls.getSimpleName(), fid);
	}

	/**
	 * 保存或者更新lastQueryTime
	 * @param modelName 模块名
	 * @param fid 关联的id
	 * @param lastQueryTime 最后查询时间
	 */
	public static void saveOrUpdateLastQueryTime(String modelName, String fid, String lastQueryTime) {
		// Upsert: the first row matching the model (and the fid, when one is given) gets its time
		// replaced; otherwise a new row is saved with the given fields. Errors are printed and
		// ignored.
		try {
			String sql = "";
			if (StringUtil.isNotBlank(fid)) {
				sql += " AND fid='" + replaceIllegal(fid) + "'";
			}
			List<LastQueryTimeBean> list = App.getAppLike().getDB().findAllByWhere(LastQueryTimeBean.class, " model='" + replaceIllegal(modelName) + "'" + sql);
			if (list != null && !list.isEmpty()) {
				LastQueryTimeBean bean = list.get(0);
				bean.setLastQueryTime(lastQueryTime);
				App.getAppLike().getDB().update(bean);
			} else {
				LastQueryTimeBean bean = new LastQueryTimeBean();
				bean.model = modelName;
				bean.fid = fid;
				bean.lastQueryTime = lastQueryTime;
				App.getAppLike().getDB().save(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存或者更新lastQueryTime
	 * @param cls 类名
	 * @param fid 关联的id
	 * @param lastQueryTime 最后查询时间
	 */
	public static void saveOrUpdateLastQueryTime(Class<?> cls, String fid, String lastQueryTime) {
		saveOrUpdateLastQueryTime(cls.getSimpleName(), fid, lastQueryTime);
	}

	/**
	 * 根据表类型删除表的lastQueryTime
	 */
	public static void deleteLastQueryTime(Class<?> cls, String fid) {
		deleteLastQueryTime(cls.getSimpleName(), fid);
	}

	/**
	 * 根据modelName和fid删除表的lastQueryTime
	 */
	public static void deleteLastQueryTime(String modelName, String fid) {
		// Deletes every row for the model when fid is blank, or only the rows with the matching
		// fid otherwise; failures are swallowed.
		try {
			String sql = "";
			if (StringUtil.isNotBlank(fid)) {
				sql += " AND fid='" + replaceIllegal(fid) + "'";
			}
			getDb().deleteByWhere(LastQueryTimeBean.class, " model='" + replaceIllegal(modelName) + "'" + sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过SQLiteHelper对象查询数据库(本地数据加载处理用)
	 *
	 * @param sql 查询语句
	 * @param selectionArgs 查询条件
	 * @return count
	 */
	public static int count(String sql, String[] selectionArgs) {
		// Returns the first column of the first result row, such as the n from a SELECT COUNT(*).
		// It returns 0 when there is no row or the query fails, and the cursor is closed in
		// finally.
		int count = 0;
		Cursor cursor = null;
		try {
			// 执行查询指令
			cursor = getSQLiteHelper().rawQuery(sql, selectionArgs);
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
	 * 通过SQLiteHelper对象查询数据库总条数
	 *
	 * @param cls
	 * @param where
	 * @return
	 */
	public static int count(Class<?> cls, String where) {
		// The where text goes in after WHERE without escaping, so it must be a complete condition;
		// the table name comes from FinalDb's mapping of the class.
		return count(StringUtil.format("SELECT COUNT(*) FROM %s WHERE %s",
				ClassUtils.getTableName(cls), where), null);
	}

	/**
	 * 生成limit
	 *
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static String createLimitSql(int pageIndex, int pageSize) {
		// pageIndex counts from 1: pageIndex 2 with pageSize 20 gives " LIMIT 20, 20", which skips
		// 20 rows and takes 20. A negative index or a non-positive size gives "", so no limit
		// applies.
		String limitSql = "";
		if ((pageIndex >= 0 && pageSize > 0)) {
			int offset = pageSize * (pageIndex - 1);
			limitSql = StringUtil.format(" LIMIT %d, %d", offset, pageSize);
		}
		return limitSql;
	}

	public static String createLikeSql(String filed, String keyword, boolean isAnd) {
		if (StringUtil.isBlank(keyword) || StringUtil.isBlank(filed)) {
			return "";
		}
		// Example: field "name", keyword "Li" and isAnd true give " AND name LIKE '%Li%'". A blank
		// keyword or field returns "", so callers can append the result unconditionally.
		return (isAnd ? " AND " : " ") + filed + " LIKE '%" + replaceIllegal(keyword) + "%'";
	}

	/**
	 * 替换特殊字符,防止SQl语法错误
	 *
	 * @param str
	 * @return
	 */
	public static String replaceIllegal(String str) {
		// Doubles single quotes so the value can sit inside a '...' literal, turning O'Neil into
		// O''Neil. Blank input becomes an empty string.
		if (StringUtil.isBlank(str)) {
			return "";
		}
		return str.replace("'", "''");
	}

	/**
	 * 清除某个时间之前的缓存
	 *
	 * @param cls
	 * @param expectedTime
	 */
	public static void clearCacheByDate(Class<?> cls, long expectedTime) {
		if (cls == null) {
			return;
		}
		// Only BaseBean subclasses carry insertDatabaseTime, so any other class is logged and
		// skipped.
		if (!BaseBean.class.isAssignableFrom(cls)) {
			Log.e("DBUtil#clearCacheByDate: " + cls.getSimpleName() + " must extends BaseBean");
			return;
		}
		// The current time is captured once, when the clause is built. With expectedTime 86400000,
		// rows stamped more than one day before now are deleted.
		getDb().deleteByWhere(cls, System.currentTimeMillis() + " - " + "insertDatabaseTime" + " > " + expectedTime);
	}

	/**
	 * 判断表是否存在
	 *
	 * @param talbeName
	 * @return true: 存在 false: 不存在
	 */
	public static boolean tableExist(String talbeName) {
		boolean result = false;
		if (StringUtil.isBlank(talbeName)) {
			return false;
		}
		Cursor cursor = null;
		try {
			// Counts the sqlite_master entries of type table with the trimmed name; the result is
			// true only when at least one exists, and any exception leaves it false.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + replaceIllegal(talbeName.trim()) + "' ";
			SQLiteDatabase db = getSQLiteHelper();
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			if (null != cursor) {
				cursor.close();
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static FinalDb getDb(){
		// Every method in this class reaches the database through this application-wide FinalDb.
		return App.getAppLike().getDB();
	}

	public static SQLiteDatabase getSQLiteHelper(){
		// Returns the SQLiteDatabase held by FinalDb, which is used for raw queries and
		// transactions.
		return getDb().getSQLiteOpenHelper();
	}
}
