package com.teldetor.businesscard.im.attach;

import com.alibaba.fastjson.JSONObject;

/**
 * A system line inside a chat (red packet taken, customer consultation, nickname changed …): its
 * content type, text, the highlighted part of the text and the id the highlight opens.
 */
public class SystemAttachment extends CustomAttachment {

    private static final String KEY_TYPE = "type";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_BIZ_ID = "bizId";
    private static final String KEY_HIGHLIGHTED_TEXT = "highlightedText";

    private int contentType;
    private String content;
    private String bizId;
    private String highlightedText;

    public SystemAttachment() {
        super(CustomAttachmentType.System);
    }

    @Override
    protected void parseData(JSONObject data) {
        contentType = data.getIntValue(KEY_TYPE);
        content = data.getString(KEY_CONTENT);
        bizId = data.getString(KEY_BIZ_ID);
        highlightedText = data.getString(KEY_HIGHLIGHTED_TEXT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TYPE, contentType);
        data.put(KEY_CONTENT, content);
        data.put(KEY_BIZ_ID, bizId);
        data.put(KEY_HIGHLIGHTED_TEXT, highlightedText);
        return data;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getHighlightedText() {
        return highlightedText;
    }

    public void setHighlightedText(String highlightedText) {
        this.highlightedText = highlightedText;
    }
}
