package com.teldetor.businesscard.im.attach;

import com.alibaba.fastjson.JSONObject;

/**
 * A shared-content card (post, card, event, article …): its content type (BizTypes), id, link,
 * title, picture and description.
 */
public class ContentAttachment extends CustomAttachment {

    private static final String KEY_TYPE = "type";
    private static final String KEY_ID = "id";
    private static final String KEY_LINK = "link";
    private static final String KEY_TITLE = "title";
    private static final String KEY_PIC = "pic";
    private static final String KEY_DESC = "desc";
    private static final String KEY_BIZ_ID = "bizId";
    private static final String KEY_FOLLOWER_ID = "followerId";

    private int contentType;
    private String id;
    private String link;
    private String title;
    private String pic;
    private String desc;
    private String bizId;
    private String followerId;

    public ContentAttachment() {
        super(CustomAttachmentType.Content);
    }

    protected ContentAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        contentType = data.getIntValue(KEY_TYPE);
        id = data.getString(KEY_ID);
        link = data.getString(KEY_LINK);
        title = data.getString(KEY_TITLE);
        pic = data.getString(KEY_PIC);
        desc = data.getString(KEY_DESC);
        bizId = data.getString(KEY_BIZ_ID);
        followerId = data.getString(KEY_FOLLOWER_ID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TYPE, contentType);
        data.put(KEY_ID, id);
        data.put(KEY_LINK, link);
        data.put(KEY_TITLE, title);
        data.put(KEY_PIC, pic);
        data.put(KEY_DESC, desc);
        data.put(KEY_BIZ_ID, bizId);
        data.put(KEY_FOLLOWER_ID, followerId);
        return data;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getFollowerId() {
        return followerId;
    }

    public void setFollowerId(String followerId) {
        this.followerId = followerId;
    }
}
