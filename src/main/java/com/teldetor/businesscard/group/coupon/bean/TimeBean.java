package com.teldetor.businesscard.group.coupon.bean;

/**
 * A coupon validity choice: the shown text ("txt") and its value ("value").
 */
public class TimeBean {
    private String timeName;
    private String timeCount;

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }
}
