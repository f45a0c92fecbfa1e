/*
 * Base for stored beans: each instance records its creation time in milliseconds as its insert
 * time, which setters may overwrite.
 */
package com.teldetor.businesscard.base.bean;

import net.tsz.afinal.annotation.sqlite.MappedSuperclass;

@MappedSuperclass
public class BaseBean {

    protected long insertDatabaseTime = System.currentTimeMillis();

    public long getInsertDatabaseTime() {
        return insertDatabaseTime;
    }

    public void setInsertDatabaseTime(long insertDatabaseTime) {
        this.insertDatabaseTime = insertDatabaseTime;
    }
}
