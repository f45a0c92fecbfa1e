/*
 * Describes one table column as a plain mutable holder: a name plus either a Java class or a raw
 * SQL type string, with primary-key and auto-increment flags that default to false.
 */
package com.teldetor.businesscard.common.bean;

public class ColumnBean {
    public String name;
    public Class<?> type;
    public boolean primaryKey = false;
    public boolean autoIncrement = false;
    public String sqlType;

    public ColumnBean() {
    }

    public ColumnBean(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public ColumnBean(String name, Class<?> type, boolean primaryKey, boolean autoIncrement) {
        this.name = name;
        this.type = type;
        this.primaryKey = primaryKey;
        this.autoIncrement = autoIncrement;
    }

    /**
     * Fills sqlType instead of type, leaving type null, so readers must check which of the two is
     * set.
     */
    public ColumnBean(String name, String sqlType) {
        this.name = name;
        this.sqlType = sqlType;
    }

    public ColumnBean(String name, String sqlType, boolean primaryKey, boolean autoIncrement) {
        this.name = name;
        this.sqlType = sqlType;
        this.primaryKey = primaryKey;
        this.autoIncrement = autoIncrement;
    }
}
