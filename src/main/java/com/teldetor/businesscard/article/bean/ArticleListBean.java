/*
 * Plain data for one article list entry, with a getter and setter for each field so a
 * property-based JSON reader can fill it. The ids tie the article to its community, circle and
 * author. Renaming a getter or setter changes the property name, and the matching value would then
 * no longer be filled.
 */
package com.teldetor.businesscard.article.bean;

/**
 * 文章列表项：ArticleListConver reads the "results" array into it with fastjson, so the JSON
 * names are the property names below.
 */
public class ArticleListBean {
    private String id;  // 文章ID
    private String bizId;  // 所属社群ID
    private String cicrcleId;  // 圈子ID
    private String ctUserId;  // 作者ID
    private String title;
    private String pic;  // 封面图片
    /**
     * As far as this class goes, any int is accepted; it defaults to 0 when the key is missing.
     */
    private int type;  // 1-单图文，2-多图文(专题)
    private int sourceType;  // 4-快讯
    /**
     * Kept as the raw comma-separated text, for example "1,3", and not split here.
     */
    private String redAuth;  // 阅读权限，逗号分隔
    /**
     * Numeric timestamp that stays 0 when the key is absent.
     */
    private long createTimeLong;  // 创建时间
    private String newShareUrl;  // 分享地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getCicrcleId() {
        return cicrcleId;
    }

    public void setCicrcleId(String cicrcleId) {
        this.cicrcleId = cicrcleId;
    }

    public String getCtUserId() {
        return ctUserId;
    }

    public void setCtUserId(String ctUserId) {
        this.ctUserId = ctUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getRedAuth() {
        return redAuth;
    }

    public void setRedAuth(String redAuth) {
        this.redAuth = redAuth;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public String getNewShareUrl() {
        return newShareUrl;
    }

    public void setNewShareUrl(String newShareUrl) {
        this.newShareUrl = newShareUrl;
    }
}
