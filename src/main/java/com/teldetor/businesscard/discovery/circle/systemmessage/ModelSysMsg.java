package com.teldetor.businesscard.discovery.circle.systemmessage;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 圈子系统消息：ReqSystemMsg fills it from the message list.
 */
public class ModelSysMsg {
    @Id
    public String id;
    public String applyId;
    public String chatMsgId;
    public String circleId;
    public String content;
    public String createTime;       // updateTime
    public String inviteId;
    public String lastTime;
    public String operStatus;       // 处理状态
    public String reviewId;
    public String showId;
    public String showLogo;
    public String showName;
    public String source;
    public String state;
    public String type;
    public String applyContent;     // 我的申请内容
    public String refusalContent;   // 拒绝理由
}
