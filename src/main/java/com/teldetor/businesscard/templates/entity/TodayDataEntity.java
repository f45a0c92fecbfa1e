/*
 * Holds one row of daily statistics as three strings: a name, a total and today's count. It offers
 * plain getters and setters with no parsing or validation, so any numeric handling is left to
 * callers.
 */
package com.teldetor.businesscard.templates.entity;

public class TodayDataEntity {
    //数据名称
    private String dataName;
    //总额
    private String sumCount;
    //今日
    private String todayCount;

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getSumCount() {
        return sumCount;
    }

    public void setSumCount(String sumCount) {
        this.sumCount = sumCount;
    }

    public String getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }
}
