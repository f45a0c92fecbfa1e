package com.teldetor.businesscard.im.bean;

import net.tsz.afinal.annotation.sqlite.Id;

import java.io.Serializable;

/**
 * A like or comment received on one of my posts (StarCommentList), as the server lists it and as
 * it is cached in FinalDb by activitytype (1 likes, 2 comments, 3 others).
 */
public class CommentBean implements Serializable {
    @Id
    public String id;
    /** who liked or commented */
    public String name;
    public String userId;
    public String logo;
    /** the post */
    public String bId;
    public String content;
    public String pic;
    public String type;
    public String circleId;
    /** the comment's text */
    public String commentContent;
    /** 1 like, 2 comment */
    public int category;
    public long createTime;
    public int activitytype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
