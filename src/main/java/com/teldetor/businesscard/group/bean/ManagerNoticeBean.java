/*
 * Holds one manager notice's title, link, messages, two int states, id and long update time as
 * public fields.
 */
package com.teldetor.businesscard.group.bean;

public class ManagerNoticeBean {
    public String title;
    public String url;
    public String groupMessage;
    public String liveAccountMessage;
    public int groupState;
    public int liveAccountState;
    public String msgId;
    public long updateTime;
}
