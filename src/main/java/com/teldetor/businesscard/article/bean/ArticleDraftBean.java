/*
 * Holds one article draft: the group and creating user it belongs to, its title, two forms of the
 * body and a cover image path. All fields are private, and every field except _id has both a
 * getter and a setter.
 */
package com.teldetor.businesscard.article.bean;

/**
 * 文章草稿：saved in FinalDb per group and user (ArticleDBUtil).
 */
public class ArticleDraftBean {
    /**
     * Row key with a getter and no setter, so it stays 0 on a newly created draft until something
     * outside this class assigns it.
     */
    private int _id;

    public int get_id() {
        return _id;
    }

    private String groupId;
    private String createUserId;
    private String title;
    private String content;  // 正文
    private String contents;  // 编辑器内容
    private String headImagePath;  // 封面

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getHeadImagePath() {
        return headImagePath;
    }

    public void setHeadImagePath(String headImagePath) {
        this.headImagePath = headImagePath;
    }
}
