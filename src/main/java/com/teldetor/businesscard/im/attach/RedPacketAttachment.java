/*
 * Red-packet attachment (custom type 6) holding a content type, title, id, link and business id.
 * parseData and packData move these between the fields and JSON using the same five keys.
 * isSupport accepts the object only for content types 37, 38 and 39, so an object parsed with any
 * other type, or with no type at all, is reported as unsupported.
 */
package com.teldetor.businesscard.im.attach;

import com.alibaba.fastjson.JSONObject;

public class RedPacketAttachment extends CustomAttachment {

    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ID = "id";
    private static final String KEY_LINK = "link";
    private static final String KEY_BIZ_ID = "bizId";
    public static String KEY_RED_PACKET_STATUS = "redPacketStatus";

    /**
     *含有id link bizId
     * 支持的类型: 37, 38, 39
     */
    private int contentType;
    private String title;
    private String id;
    private String link;
    private String bizId;

    public RedPacketAttachment() {
        super(CustomAttachmentType.RedPacket);
    }

    @Override
    protected void parseData(JSONObject data) {
        // An absent type becomes 0, which isSupport rejects.
        contentType = data.getIntValue(KEY_TYPE);
        title = data.getString(KEY_TITLE);
        id = data.getString(KEY_ID);
        link = data.getString(KEY_LINK);
        bizId = data.getString(KEY_BIZ_ID);
    }

    @Override
    protected JSONObject packData() {
        // Reverses parseData key by key, so the fields survive a pack-then-parse round trip.
        JSONObject data = new JSONObject();
        data.put(KEY_TYPE,contentType);
        data.put(KEY_TITLE,title);
        data.put(KEY_ID,id);
        data.put(KEY_LINK,link);
        data.put(KEY_BIZ_ID,bizId);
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

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public boolean isSupport() {
        // Example: a parsed type of 38 returns true, while 40 or the default 0 returns false.
        return getContentType()==37||getContentType()==39||getContentType()==38;
    }
}
