/*
 * Migrates existing SQLite tables to match model classes inside one transaction. It reads the
 * current tables from sqlite_master. For each model class whose table exists, it renames that
 * table to name_temp, recreates the table from the class's fields, copies the columns both
 * versions share, then drops the temp table. Classes with no existing table are skipped. Any
 * failure is rethrown as RuntimeException after the transaction ends without being marked
 * successful, so all steps roll back. Each statement goes through an instrumentation wrapper when
 * the database is an SQLiteDatabase.
 */
package com.teldetor.businesscard.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldetor.businesscard.common.model.ModelColumn;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.utils.ClassUtils;

public class DBUpgrader {
	
	private SQLiteDatabase sqLiteDatabase;
	
	public DBUpgrader(SQLiteDatabase sqLiteDatabase){
		this.sqLiteDatabase = sqLiteDatabase;
	}
	
	/**
	 * 更新表结构
	 * 比如：有User表，字段有name、age；现有User表添加一个字段address,或者删除一个字段,旧的数据会转移
	 * @param modelClass
	 */
	public void upgrade(List<Class> modelClass){
		// Start time for the duration printed at the end.
		long begin =  System.currentTimeMillis();
		List<String> oldTables = new ArrayList<>();//旧的数据库里的表	
		Cursor cursor;
		if(sqLiteDatabase instanceof SQLiteDatabase){
			cursor = NBSSQLiteInstrumentation.rawQuery(
					sqLiteDatabase,
					"SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'",
					null);
		}else {
			cursor = sqLiteDatabase.rawQuery(
					"SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				oldTables.add(cursor.getString(0));
			}
		}
		// Table names are read in full before the transaction starts, so tables created during the
		// migration never appear in this list.
		if(cursor!=null)cursor.close();
		try {	
			sqLiteDatabase.beginTransaction();//开始事务
			for(Class<?> c:modelClass){
				String table = ClassUtils.getTableName(c);				
				// Example: User exists with name and age, and the model now has name, age and
				// address. User becomes User_temp, a new User with three columns is created, name
				// and age are copied, and User_temp is dropped.
				if(oldTables.contains(table)){//如果旧的数据库有这个表的话
					String tempTable = alertTable(table);//把表重命名
					List<ModelColumn> columns = createTable(c,table);//创建新的表
					List<String> columnNames = getEqualColumns(tempTable,columns);//取出旧的表和新的表的相同的字段
					insertIntoNewTable(columnNames,tempTable,table);//插入数据
					dropTable(tempTable);//旧的表删除
				}
			}
			// Reached only when every table has migrated; without this call endTransaction rolls
			// everything back.
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally{
			sqLiteDatabase.endTransaction();			
		}
		System.out.println("total: " + (System.currentTimeMillis() - begin) + "ms");
	}
	
	/**
	 * 删除表
	 * @param table
	 */
	private void dropTable(String table) {
		if(sqLiteDatabase instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.execSQL(sqLiteDatabase,"DROP TABLE " + table);
		}else {
			sqLiteDatabase.execSQL("DROP TABLE " + table);
		}
	}
	
	/**
	 * 把表中的数据插入新的表
	 * @param columnNames
	 * @param oldTable
	 * @param newTable
	 */
	private void insertIntoNewTable(List<String> columnNames, String oldTable,
			String newTable) {
		// When getEqualColumns returned null or found no shared columns, nothing is copied, yet
		// the caller still drops the temp table.
		if(columnNames == null || columnNames.isEmpty())
			return;
		StringBuilder columns = new StringBuilder();
		for(String name:columnNames){
			columns.append(name + ",");
		}
		// The same column list is used for both INSERT and SELECT, so values line up by name.
		columns.deleteCharAt(columns.length()-1);//去除最后的逗号
		String sql = "INSERT INTO " + newTable + "(" + columns.toString() + ")"
				+ " select " + columns.toString() + " from " + oldTable;
		if(sqLiteDatabase instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.execSQL(sqLiteDatabase,sql);
		}else{
			sqLiteDatabase.execSQL(sql);
		}
	}
	
	/**
	 * 取得两个表中相同的字段
	 * @param oldTable
	 * @param columns
	 * @return
	 */
	private List<String> getEqualColumns(String oldTable,List<ModelColumn> columns){
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + oldTable;
			if(sqLiteDatabase instanceof SQLiteDatabase){
				cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sql, null);
			}else{
				cursor = sqLiteDatabase.rawQuery(sql, null);
			}
			
			// Column names come from the cursor's metadata, so the old table does not need any
			// rows.
			String[] names = cursor.getColumnNames();
			List<String> list = new ArrayList<>();
			// Only names present in both the old and new schemas are kept. Auto-increment keys are
			// left out, so copied rows receive new ids from the recreated table.
			for(ModelColumn column:columns){
				if(column.primaryKey && column.autoIncrement)
					continue;//如果字段是自动增长的主键，则不必加入列表
				for(String name:names){
					if(column.name.equals(name)){
						list.add(column.name);
						break;
					}
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			// Returning null makes insertIntoNewTable skip the copy.
			return null;
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
	}
	
	/**
	 * 把表名重命名
	 * @param tableName
	 * @return 重命名后的表名
	 */
	private String alertTable(String tableName){
		//重命名表,模型类中的旧表重命名为表名+"_temp"
		String newTableName = tableName + "_temp";
		// The temp name is fixed, so an existing name_temp table makes this rename throw and
		// aborts the whole migration.
		String alertSql = "alter table " + tableName + " rename to " + newTableName;
		if(sqLiteDatabase instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.execSQL(sqLiteDatabase,alertSql);
		}else{
			sqLiteDatabase.execSQL(alertSql);
		}		
		return newTableName;
	}
	
	/**
	 * 根据模型类创建表
	 * @param clazz
	 * @param table
	 * @return
	 */
	private List<ModelColumn> createTable(Class<?> clazz,String table) {
		List<ModelColumn> list = new ArrayList<>();
		StringBuilder strSQL = new StringBuilder();// 创建表sql语句
		strSQL.append("CREATE TABLE IF NOT EXISTS ");
		strSQL.append(table);
		strSQL.append(" (");
		Field[] fs = clazz.getDeclaredFields();
		for (Field f : fs) {
			// Only non-Transient fields of types accepted by isBaseDateType become columns.
			if (null == f.getAnnotation(Transient.class)) {//忽略 Transient 字段
				if (!isBaseDateType(f)) {//过滤非基本数据类型
					continue;
				}
				ModelColumn column = new ModelColumn();
				column.name = f.getName();
				column.type = f.getType();
				// An @Id field of type int, Integer, long or Long becomes INTEGER PRIMARY KEY
				// AUTOINCREMENT; any other @Id type becomes a TEXT primary key.
				if(null != f.getAnnotation(Id.class)){
					// 判断是否自动增长，是否有主键
					if (column.type == int.class || column.type == Integer.class
							|| column.type == long.class || column.type == Long.class) {
						strSQL.append(column.name).append(
								" INTEGER PRIMARY KEY AUTOINCREMENT,");
						column.autoIncrement = true;
					} else {
						strSQL.append(column.name).append(" TEXT PRIMARY KEY,");
						column.autoIncrement = false;
					}
					column.primaryKey = true;
				} else {
					strSQL.append(column.name);
					// 判断类型
					if (column.type == int.class || column.type == Integer.class
							|| column.type == long.class || column.type == Long.class) {
						strSQL.append(" INTEGER");
					} else if (column.type == float.class || column.type == Float.class
							|| column.type == double.class || column.type == Double.class) {
						strSQL.append(" REAL");
					} else if (column.type == boolean.class || column.type == Boolean.class) {
						strSQL.append(" NUMERIC");
					}
					// Types outside the integer, real and boolean groups, such as String or Date,
					// get a bare column name with no declared type.
					strSQL.append(",");
					column.primaryKey = false;
				}
				list.add(column);
			}
		}
		// 删除最后一个“,”
		strSQL.deleteCharAt(strSQL.length() - 1);
		strSQL.append(")");
		
		if(sqLiteDatabase instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.execSQL(sqLiteDatabase,strSQL.toString());
		}else{
			sqLiteDatabase.execSQL(strSQL.toString());
		}
		System.out.println(strSQL.toString());
		// The returned columns carry the primaryKey and autoIncrement flags that getEqualColumns
		// checks.
		return list;
	}
	
	/**
	 * 是否是基础数据类型
	 * @param field
	 * @return
	 */
	private boolean isBaseDateType(Field field) {
		Class<?> clazz = field.getType();
		// String, wrapper types, both Date classes and any primitive count as storable; every
		// other field type is skipped.
		return clazz.equals(String.class) || 
				clazz.equals(Integer.class) ||
				clazz.equals(Byte.class) ||
				clazz.equals(Long.class) ||
				clazz.equals(Double.class) ||
				clazz.equals(Float.class) ||
				clazz.equals(Character.class) ||
				clazz.equals(Short.class) ||
				clazz.equals(Boolean.class)||
	            clazz.equals(Date.class)||
	            clazz.equals(Date.class)||
	            clazz.equals(java.sql.Date.class)
	            || clazz.isPrimitive();
	}
}
