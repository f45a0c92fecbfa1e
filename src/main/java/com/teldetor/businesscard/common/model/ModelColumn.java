/*
 * Describes one database table column: its name, either a Java class or a raw SQL type string, and
 * primary-key and auto-increment flags that default to false.
 */
package com.teldetor.businesscard.common.model;

/**
 * 数据库表字段
 * 
 *
 */
public class ModelColumn{

	public String name;
	/**
	 * The Class constructors set this and leave sqlType null; the String constructors do the
	 * reverse.
	 */
	public Class<?> type;
	public String sqlType;
	/**
	 * 是否主键
	 */
	public boolean primaryKey = false;
	/**
	 * 是否自动增长
	 */
	public boolean autoIncrement = false;

	public ModelColumn(){
	}

	public ModelColumn(String name, Class<?> type){
		this.name = name;
		this.type = type;
	}

	public ModelColumn(String name, Class<?> type, boolean primaryKey, boolean autoIncrement){
		this.name = name;
		this.type = type;
		this.primaryKey = primaryKey;
		this.autoIncrement = autoIncrement;
	}

	public ModelColumn(String name, String mSqlType){
		this.name = name;
		this.sqlType = mSqlType;
	}

	public ModelColumn(String name, String mSqlType, boolean primaryKey, boolean autoIncrement){
		this.name = name;
		this.sqlType = mSqlType;
		this.primaryKey = primaryKey;
		this.autoIncrement = autoIncrement;
	}

}
