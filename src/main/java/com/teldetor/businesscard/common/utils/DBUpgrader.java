/*
 * Rebuilds the tables of the given model classes that already exist, keeping rows in the columns
 * the old and new layouts share. For each such table it renames it to name_temp, creates a fresh
 * table from the class's fields, copies the shared columns across and drops the temp table, all
 * inside one transaction. Classes whose table does not exist yet are skipped, so this code never
 * creates new tables for them.
 */
package com.teldetor.businesscard.common.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldetor.businesscard.common.bean.ColumnBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.utils.ClassUtils;

public class DBUpgrader
{

	private SQLiteDatabase sqLiteDatabase;

	public DBUpgrader(SQLiteDatabase sqLiteDatabase)
	{
		this.sqLiteDatabase = sqLiteDatabase;
	}

	public void upgrade(List<Class> classList)
	{
		long start = System.currentTimeMillis();
		List<String> currentTableList = new ArrayList<>();//all table exist
		// Existing table names are read once before any renaming, so the temp tables created below
		// never appear in this list.
		Cursor c = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
		if (c != null)
		{
			while (c.moveToNext())
			{
				currentTableList.add(c.getString(0));
			}
		}
		if (c != null)
		{
			c.close();
		}

		try
		{
			sqLiteDatabase.beginTransaction();
			String tableName;
			for (Class clazz : classList)
			{
				tableName = ClassUtils.getTableName(clazz);
				// Worked case: an old table user(id, name, age) and a class with an @Id int id,
				// name and email give the copy list [name], since the auto-increment key is
				// skipped and age and email exist on one side only; rows keep their names and
				// receive fresh ids.
				if (currentTableList.contains(tableName))//if table is already exists,upgrade it
				{

					//alert table name to tableName_temp
					String tableTempName = alertTable(tableName);

					//get table info
					List<ColumnBean> tableInfo = createTable(clazz, tableName);

					//get same columns
					List<String> columns = getEqualColumns(tableTempName, tableInfo);

					//insert data
					insertIntoNewTable(columns, tableTempName, tableName);

					//drop table tableTempName
					dropTable(tableTempName);
				}
			}
			// Only reached if every class upgraded without an exception; otherwise endTransaction
			// rolls back all renames, creates and copies together, leaving the database as it was.
			sqLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			sqLiteDatabase.endTransaction();
		}
		System.out.println("total: " + (System.currentTimeMillis() - start) + "ms");
	}

	/**
	 * drop table
	 *
	 * @param tableName table name
	 */
	private void dropTable(String tableName)
	{
		sqLiteDatabase.execSQL("DROP TABLE " + tableName);
	}

	/**
	 * insert data
	 *
	 * @param columns      same columns
	 * @param oldTableName old table name
	 * @param newTableName new table name
	 */
	private void insertIntoNewTable(List<String> columns, String oldTableName, String newTableName)
	{
		// A null or empty column list leaves the new table empty.
		if (columns != null && !columns.isEmpty())
		{
			StringBuilder sb = new StringBuilder();
			for (String c : columns)
			{
				sb.append(c + ",");
			}
			sb.deleteCharAt(sb.length() - 1);
			// For columns [name, email] this runs INSERT INTO user(name,email) select name,email
			// from user_temp.
			sqLiteDatabase.execSQL("INSERT INTO " + newTableName + "(" + sb.toString() + ") select " + sb.toString() + " from " + oldTableName);
		}
	}

	/**
	 * get same columns
	 *
	 * @param tableName          old table name
	 * @param currentTableColumn current table column info
	 * @return List one
	 */
	private List<String> getEqualColumns(String tableName, List<ColumnBean> currentTableColumn)
	{
		Cursor c = null;
		try
		{
			c = sqLiteDatabase.rawQuery("SELECT * FROM " + tableName, null);
			// Column names come from the cursor's metadata, so this works even when the old table
			// has no rows.
			String[] originColumns = c.getColumnNames();
			List<String> equalColumns = new ArrayList<>();
			for (ColumnBean newColumn : currentTableColumn)
			{
				// Auto-increment primary keys are left out of the copy, so SQLite assigns new key
				// values to the copied rows.
				if (newColumn.primaryKey && newColumn.autoIncrement)
				{
					continue;
				}

				for (String column : originColumns)
				{
					if (newColumn.name.equals(column))
					{
						equalColumns.add(newColumn.name);
						break;
					}
				}
			}
			return equalColumns;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}
		// Reached only when the query fails; the null result makes insertIntoNewTable skip the
		// copy.
		return null;
	}

	/**
	 * alert table
	 *
	 * @param tableName table name
	 * @return tableName_temp
	 */
	private String alertTable(String tableName)
	{
		String tempTableName = tableName + "_temp";
		sqLiteDatabase.execSQL("alter table " + tableName + " rename to " + tempTableName);
		return tempTableName;
	}

	/**
	 * create table
	 *
	 * @param clazz     class
	 * @param tableName table name
	 * @return List
	 */
	private List<ColumnBean> createTable(Class<?> clazz, String tableName)
	{
		List<ColumnBean> list = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(tableName);
		sb.append(" (");
		Class<?> t = clazz;
		// getDeclaredFields covers only fields declared on this class, not inherited ones, and
		// Transient fields or fields of non-basic types get no column.
		for (Field f : t.getDeclaredFields())
		{
			if (f.getAnnotation(Transient.class) != null)
				continue;

			if (!isBaseDateType(f))
				continue;

			ColumnBean columnBean = new ColumnBean();
			columnBean.name = f.getName();
			columnBean.type = f.getType();
			Id id = f.getAnnotation(Id.class);
			if (id != null)
			{
				// An int, Integer, long or Long @Id becomes an auto-increment INTEGER key; an @Id
				// of any other type becomes a TEXT primary key.
				if ((columnBean.type == int.class) || (columnBean.type == Integer.class) || (columnBean.type == long.class)
						|| (columnBean.type == Long.class))
				{
					sb.append(columnBean.name)
							.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
					columnBean.primaryKey = true;
					columnBean.autoIncrement = true;
					list.add(columnBean);
					continue;
				}
				sb.append(columnBean.name)
						.append(" TEXT PRIMARY KEY,");
				columnBean.primaryKey = true;
				columnBean.autoIncrement = false;
				list.add(columnBean);
				continue;
			}

			sb.append(columnBean.name);

			// Integer types map to INTEGER, floating types to REAL and booleans to NUMERIC;
			// String, Date, char, byte and short columns are declared with no type name.
			if ((columnBean.type == int.class) || (columnBean.type == Integer.class) || (columnBean.type == long.class)
					|| (columnBean.type == Long.class))
			{
				sb.append(" INTEGER");
			}
			else if ((columnBean.type == float.class) || (columnBean.type == Float.class) || (columnBean.type == double.class)
					|| (columnBean.type == Double.class))
			{
				sb.append(" REAL");
			}
			else if ((columnBean.type == boolean.class) || (columnBean.type == Boolean.class))
			{
				sb.append(" NUMERIC");
			}
			sb.append(",");
			columnBean.primaryKey = false;
			list.add(columnBean);
		}

		// Removes the comma after the last column definition before closing the parenthesis.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		sqLiteDatabase.execSQL(sb.toString());
		System.out.println(sb.toString());
		return list;
	}

	/**
	 * check the data type
	 *
	 * @param field field
	 * @return true is base data type
	 */
	private boolean isBaseDateType(Field field)
	{
		Class<?> clazz = field.getType();
		// Accepts String, the boxed number, character and boolean types, java.util.Date,
		// java.sql.Date and any primitive.
		return clazz.equals(String.class) || clazz.equals(Integer.class) || clazz.equals(Byte.class) || clazz.equals(Long.class)
				|| clazz.equals(Double.class) || clazz.equals(Float.class) || clazz.equals(Character.class) || clazz.equals(Short.class)
				|| clazz.equals(Boolean.class) || clazz.equals(Date.class) || clazz.equals(Date.class) || clazz.equals(java.sql.Date.class)
				|| clazz.isPrimitive();
	}
}
