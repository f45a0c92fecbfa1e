/*
 * Holds the fields shared by card-style custom messages and maps them to and from a JSON object
 * under fixed keys. Subclasses call super.parseData and super.packData, then read or add their own
 * keys on the same object, so both levels live in one flat data object.
 */
package com.teldetor.businesscard.im.attach;

import com.alibaba.fastjson.JSONObject;

/**
 * A card message that opens something (CustomAttachParser reads it by its kind): its content
 * type, title, description, the business id and a link. ContentAttachment and TaskAttachment add
 * to it.
 */
public abstract class CardAttachment extends CustomAttachment {

    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_BIZ_ID = "bizId";
    private static final String KEY_LINK = "link";

    /**
     * Read with getIntValue, so a missing type becomes 0; missing string fields come back null.
     */
    private int contentType;
    private String title;
    private String desc;
    private String bizId;
    private String link;

    /**
     * Protected, so only a subclass constructs this, passing its attachment kind up to
     * CustomAttachment.
     */
    protected CardAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        contentType = data.getIntValue(KEY_TYPE);
        title = data.getString(KEY_TITLE);
        desc = data.getString(KEY_DESC);
        bizId = data.getString(KEY_BIZ_ID);
        link = data.getString(KEY_LINK);
    }

    @Override
    protected JSONObject packData() {
        // Writes each field under the key parseData reads it from, so packing and then parsing
        // gives back the same values.
        JSONObject data = new JSONObject();
        data.put(KEY_TYPE, contentType);
        data.put(KEY_TITLE, title);
        data.put(KEY_DESC, desc);
        data.put(KEY_BIZ_ID, bizId);
        data.put(KEY_LINK, link);
        return data;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
