package com.teldetor.businesscard.article.bean;

/**
 * 文章专题：ArticleTopicListConvert reads the "results" array into it with fastjson. isSelect is
 * kept by the screen: 0-未选，1-已选，2-不可选.
 */
public class ArticleTopicBean {
    private String id;  // 专题ID，"-100" 为 "无"
    private String title;
    private int isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
