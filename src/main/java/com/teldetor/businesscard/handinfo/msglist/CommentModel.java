package com.teldetor.businesscard.handinfo.msglist;

/**
 * 评论/点赞消息，一条一行存入本地库（id为主键），按activitytype区分列表。
 */
public class CommentModel {

    // 消息id
    public String id;
    // 1、2，其余都存为3（见ReqComment）
    public int activitytype;
    // 评论人名称
    public String name;
    // 评论人头像
    public String logo;
    // 评论人id（服务器字段uderId）
    public String userId;
    // 业务id
    public String bId;
    // 业务类型
    public String type;
    // 所属圈子id
    public String circleId;
    // 分类
    public int category;
    // 评论内容
    public String content;
    // 被评论的原文
    public String commentContent;
    // 原文配图
    public String pic;
    // 创建时间（毫秒）
    public long createTime;
}
