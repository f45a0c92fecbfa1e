package com.teldetor.businesscard.group.systemmessage.bean;

/**
 * A circle system message (join application, invitation, review); every value is kept as the text the server sent.
 */
public class SysMsgBean {
    public String id;
    public String applyId;
    public String chatMsgId;
    public String circleId;
    public String content;
    public String createTime;
    public String inviteId;
    public String lastTime;
    public String operStatus;
    public String reviewId;
    public String showId;
    public String showLogo;
    public String showName;
    public String source;
    public String state;
    public String type;
    public String applyContent;
    public String refusalContent;
}
