/*
 * Upgrades the app's SQLite schema through DBUpgrader and then drops each table whose name does
 * not contain the simple name of a class in the upgrade list; it can also copy the database file
 * into the cache directory.
 */
package com.teldetor.businesscard.common.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.Log;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class DBUpdateHelper
{	
	public static void updateDB(SQLiteDatabase sqLiteDatabase)
	{
		if(sqLiteDatabase != null)
		{
			List<Class> classes = new ArrayList<>();
			DBUpgrader upgrader = new DBUpgrader(sqLiteDatabase);
			upgrader.upgrade(classes);

			Cursor c = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
			if(c != null)
			{
				while (c.moveToNext())
				{
					String name = c.getString(0);
					boolean needDelete = true;
					for(Class clazz : classes)
					{
						// The match is a case-sensitive substring test, so class UserBean keeps a
						// table named tb_UserBean as well as one named UserBean.
						if(name.contains(clazz.getSimpleName()))
						{
							needDelete=false;
							break;
						}
					}

					if(needDelete)
					{
						sqLiteDatabase.execSQL("DROP TABLE " + name);
					}
				}
			}

			if(c != null)
			{
				c.close();
			}
		}
	}
	
	@SuppressWarnings("unused")
	private static void dropAllTable(SQLiteDatabase sqLiteDatabase)
	{
		Cursor c = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type ='table'", null);
		if(c != null)
		{
			while (c.moveToNext())
			{
				sqLiteDatabase.execSQL("DROP TABLE " + c.getString(0));
			}
		}
		
		if(c != null)
		{
			c.close();
		}
	}
	
	@SuppressWarnings("unused")
	private static class ModelUpdate
	{
		String table;
		String column;

		public ModelUpdate(String table, String column)
		{
			this.table = table;
			this.column = column;
		}
	}

	/**
	 * Copies the file at the app's database path to base.db under Constant.path_cache; the copy
	 * result and any exception are only logged or printed.
	 */
	public static void backupDB()
	{
		try
		{
			String dbPath = App.app.getDatabasePath(Constant.getDBName()).getAbsolutePath();
			Log.e("DBUpdateHelper：copy?" + dbPath);

			boolean b = FileUtil.copyFileToFile(dbPath, Constant.path_cache + "base.db");
			Log.e("DBUpdateHelper：copy?" + b);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
