/*
 * Notification attachment (custom type 5) that carries a content type, a circle id, text and a
 * live id as JSON. parseData fills the four fields from an incoming object, and packData writes
 * them back under the same keys, so a packed object parses to equal values. The accessors read or
 * change the fields between those steps.
 */
package com.teldetor.businesscard.im.attach;

import com.alibaba.fastjson.JSONObject;

public class NotifyAttachment extends CustomAttachment {

    public static final String KEY_TYPE = "type";
    public static final String KEY_CIRCLE_ID = "circleId";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_LIVE_ID = "liveId";

    private int contentType;
    private String circleId;
    private String content;
    private String liveId;

    public NotifyAttachment() {
        super(CustomAttachmentType.Notify);
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getIntValue reads a missing or null type as 0, while getString gives null for
        // a missing key.
        contentType = data.getIntValue(KEY_TYPE);
        circleId = data.getString(KEY_CIRCLE_ID);
        content = data.getString(KEY_CONTENT);
        liveId = data.getString(KEY_LIVE_ID);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TYPE,contentType);
        data.put(KEY_CIRCLE_ID,circleId);
        data.put(KEY_CONTENT,content);
        data.put(KEY_LIVE_ID,liveId);
        return data;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    @Override
    public boolean isSupport() {
        return true;
    }
}
