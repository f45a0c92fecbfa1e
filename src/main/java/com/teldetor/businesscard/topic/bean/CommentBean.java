package com.teldetor.businesscard.topic.bean;

import java.util.ArrayList;
import java.util.List;

//话题评论对象
public class CommentBean {
    /**
     * replys starts as an empty list, not null. totalCount is set separately and is not derived
     * from replys.size().
     */
    public String id;
    //评论内容
    public String content;
    //创建者
    public String creator;
    //评论者名称
    public String creatorName;
    //被回复者
    public String beReplyed;
    //被回复者名字
    public String beReplyedName;
    //评论楼层
    public int level;
    //评论时间
    public String createTime;
    //子回复消息个数
    public int totalCount;
    //子回复消息
    public List<CommentBean> replys = new ArrayList<>();
}
