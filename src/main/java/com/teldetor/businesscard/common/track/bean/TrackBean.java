/*
 * Plain holder for one tracking event's form fields, read by the track provider.
 */
package com.teldetor.businesscard.common.track.bean;

public class TrackBean {

    public String action;
    public String bizType;
    public String bizId;
    public String pageType;
    public String visitType;
    public String platform;
    public String title;
    public String params;
}
