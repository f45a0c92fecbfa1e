/*
 * Holds one activity's display data as ten String fields that can be reached directly or through
 * getters and setters. Both access styles touch the same field, so a write through either is seen
 * by the other. Every value is text, including the apply count and start time, and nothing is
 * parsed or checked, so callers convert these when they need numbers or dates. Objects can be
 * built field by field with the empty constructor or all at once with the ten-argument one.
 */
package com.teldetor.businesscard.group.bean;

public class InteractBean {
    /**
     * actDetailUrl is separate from activity_staticurl; each is set and returned without any link
     * between them.
     */
    public String actDetailUrl;
    public String activity_id;
    public String activity_title;
    public String activity_photo;
    public String activity_userid;
    public String activity_place;
    public String activity_starttime;
    public String activity_timeshow;
    public String activity_applycount;
    public String activity_staticurl;

    public String getActDetailUrl() {
        return actDetailUrl;
    }

    public void setActDetailUrl(String actDetailUrl) {
        this.actDetailUrl = actDetailUrl;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_photo() {
        return activity_photo;
    }

    public void setActivity_photo(String activity_photo) {
        this.activity_photo = activity_photo;
    }

    public String getActivity_userid() {
        return activity_userid;
    }

    public void setActivity_userid(String activity_userid) {
        this.activity_userid = activity_userid;
    }

    public String getActivity_place() {
        return activity_place;
    }

    public void setActivity_place(String activity_place) {
        this.activity_place = activity_place;
    }

    public String getActivity_starttime() {
        return activity_starttime;
    }

    public void setActivity_starttime(String activity_starttime) {
        this.activity_starttime = activity_starttime;
    }

    public String getActivity_timeshow() {
        return activity_timeshow;
    }

    public void setActivity_timeshow(String activity_timeshow) {
        this.activity_timeshow = activity_timeshow;
    }

    public String getActivity_applycount() {
        return activity_applycount;
    }

    public void setActivity_applycount(String activity_applycount) {
        this.activity_applycount = activity_applycount;
    }

    public String getActivity_staticurl() {
        return activity_staticurl;
    }

    public void setActivity_staticurl(String activity_staticurl) {
        this.activity_staticurl = activity_staticurl;
    }

    @Override
    public String toString() {
        // Prints each field as name=value in declaration order, and unset fields appear as the
        // text null, e.g. "InteractBean [actDetailUrl=null, activity_id=7, ...]".
        return "InteractBean [" +
                "actDetailUrl=" + actDetailUrl +
                ", activity_id=" + activity_id +
                ", activity_title=" + activity_title +
                ", activity_photo=" + activity_photo +
                ", activity_userid=" + activity_userid +
                ", activity_place=" + activity_place +
                ", activity_starttime=" + activity_starttime +
                ", activity_timeshow=" + activity_timeshow +
                ", activity_applycount=" + activity_applycount +
                ", activity_staticurl=" + activity_staticurl +
                "]";
    }

    /**
     * All ten parameters are Strings in field declaration order, so swapping two arguments
     * compiles without error and silently stores values in the wrong fields.
     */
    public InteractBean(String actDetailUrl, String activity_id, String activity_title, String activity_photo, String activity_userid, String activity_place, String activity_starttime, String activity_timeshow, String activity_applycount, String activity_staticurl) {
        this.actDetailUrl = actDetailUrl;
        this.activity_id = activity_id;
        this.activity_title = activity_title;
        this.activity_photo = activity_photo;
        this.activity_userid = activity_userid;
        this.activity_place = activity_place;
        this.activity_starttime = activity_starttime;
        this.activity_timeshow = activity_timeshow;
        this.activity_applycount = activity_applycount;
        this.activity_staticurl = activity_staticurl;
    }

    /**
     * Leaves every field null until it is set.
     */
    public InteractBean() {
    }
}
