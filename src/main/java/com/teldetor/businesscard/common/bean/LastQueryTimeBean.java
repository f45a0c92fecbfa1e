/*
 * Row recording, for each module and related id, the last time a sync queried. lastQueryTime is
 * kept as text and has the only setter.
 */
package com.teldetor.businesscard.common.bean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 各模块增量同步的最后查询时间
 */
public class LastQueryTimeBean {

    @Id
    public int id;
    /**
     * 模块名，一般为数据类的类名
     */
    public String model;
    /**
     * 关联的id
     */
    public String fid;
    public String lastQueryTime;

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }
}
