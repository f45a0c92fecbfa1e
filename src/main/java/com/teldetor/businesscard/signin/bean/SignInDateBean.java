/*
 * Models one day cell of the sign-in calendar strip: a display day, a weekday label, a yyyy-MM-dd
 * string, and flags for signed-in, today and selected. The Date constructor fills the display
 * fields through DateUtil. isSignIn and isChecked start false and are set later by callers.
 */
package com.teldetor.businesscard.signin.bean;

import com.teldetor.base.util.DateUtil;

import java.util.Date;

public class SignInDateBean {
    private String date;
    private String weekDay;
    private boolean isSignIn;
    private boolean isToday;
    private boolean isChecked;
    private String dateTime;

    /**
     * This constructor leaves dateTime null and isToday false, unlike the Date constructor.
     */
    public SignInDateBean(String date, String weekDay) {
        this.date = date;
        this.weekDay = weekDay;
    }

    public SignInDateBean(Date data) {
        setDate(DateUtil.getDay(data));
        setWeekDay(DateUtil.getDayWeek(data));
        setToday(DateUtil.isToday(data));
        // dateTime keeps the full yyyy-MM-dd form, while date holds only what DateUtil.getDay
        // returns for display in the cell.
        setDateTime(DateUtil.formatDate(data, "yyyy-MM-dd"));
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
