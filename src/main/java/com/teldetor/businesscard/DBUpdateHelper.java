/*
 * Upgrades the local SQLite schema. It passes a list of model classes to DBUpgrader and then drops
 * every table whose name contains none of their simple names. It can also copy the current user's
 * database file into the cache folder.
 */
package com.teldetor.businesscard;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.Log;
import com.teldetor.businesscard.util.DBUpgrader;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级对照表
 * 
 */
public class DBUpdateHelper {
	/**
	 * Returns at once on a null database. While the class list is empty, no table name can match,
	 * so the loop drops every table except sqlite_sequence.
	 */
	public static void updateDB(SQLiteDatabase db) {
		if (db == null)
			return;
		// 按列表升级数据表
		List<Class> clazz = new ArrayList();
		new DBUpgrader(db).upgrade(clazz);
		Cursor cursor = null;
		if(db instanceof SQLiteDatabase){
			// sqlite_sequence is excluded because SQLite refuses to drop its internal table; the
			// query goes through the instrumentation wrapper.
			cursor = NBSSQLiteInstrumentation.rawQuery(db,"SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
		} else {
			cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
		}
		if (cursor != null) {
			boolean flag = true;
			// 删除不在列表中的已存在数据表
			while (cursor.moveToNext()) {
				String table = cursor.getString(0);
				// Reset for each table, so one kept table does not protect the next one.
				flag = true;
				for (Class c : clazz) {
					// A substring match, so a model class named User also keeps tables named
					// "UserInfo" or "User2".
					if (table.contains(c.getSimpleName())) {
						flag = false;
						break;
					}
				}
				
				
				if(flag) {
					String sql = "DROP TABLE " + table;
										
					if(db instanceof SQLiteDatabase){
						NBSSQLiteInstrumentation.execSQL(db,sql);
					} else {
						db.execSQL(sql);
					}
					
				}
				
			}
		}
		// Closed after the loop, whether or not any table was dropped.
		if(cursor != null){
			cursor.close();
		}	
	}

	/**
	 * Drops every table listed in sqlite_master, with no list of tables to keep.
	 */
	private static void dropAllTable(SQLiteDatabase db) {
		Cursor cursor = null;
		if(db instanceof SQLiteDatabase){
			cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT name FROM sqlite_master WHERE type ='table'", null);
		} else {
			cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table'", null);
		}
		String sql;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				sql = "DROP TABLE " + cursor.getString(0);
				if(db instanceof SQLiteDatabase){
					NBSSQLiteInstrumentation.execSQL(db, sql);
				}else{
					db.execSQL(sql);
				}
			}
		}
		if(cursor != null){
			cursor.close();
		}
	}
	/**
	 * Copies the current user's database file, found through getDBName(), to path_cache plus
	 * "base.db". Any exception is printed and otherwise ignored.
	 */
	public static void backupDB() {
		try {
			String DB_PATH = App.app.getDatabasePath(Constant.getDBName())
					.getAbsolutePath();
			Log.e("DBUpdateHelper：copy?" + DB_PATH);
			Log.e("DBUpdateHelper：copy?"
							+ FileUtil.copyFileToFile(DB_PATH, Constant.path_cache + "base.db"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pairs a table name with a column name.
	 */
	private static class ModelUpdate {
		String table;
		String column;
		
		public ModelUpdate(String table, String colum) {
			this.table = table;
			this.column = colum;			
		}
	}
}
