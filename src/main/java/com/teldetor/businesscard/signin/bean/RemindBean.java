/*
 * Holds a reminder setting: an integer flag for whether a reminder is wanted and a long reminder
 * time, with plain accessors.
 */
package com.teldetor.businesscard.signin.bean;

public class RemindBean {
    int needRemind;
    long remindTime;

    public int getNeedRemind() {
        return needRemind;
    }

    public void setNeedRemind(int needRemind) {
        this.needRemind = needRemind;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }
}
