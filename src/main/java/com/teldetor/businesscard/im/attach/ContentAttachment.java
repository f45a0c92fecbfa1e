/*
 * Adds an id, a picture and a follower id to the card fields, stored as extra keys in the same
 * data object its parent reads and writes.
 */
package com.teldetor.businesscard.im.attach;

import com.alibaba.fastjson.JSONObject;

/**
 * A shared-content card (post, card, event, article …): its content type (BizTypes), id, link,
 * title, picture and description.
 */
public class ContentAttachment extends CardAttachment {

    private static final String KEY_ID = "id";
    private static final String KEY_PIC = "pic";
    private static final String KEY_FOLLOWER_ID = "followerId";

    private String id;
    private String pic;
    private String followerId;

    /**
     * The public constructor fixes the kind to Content, which is what the parser creates; the
     * protected one lets a subclass choose its own kind.
     */
    public ContentAttachment() {
        super(CustomAttachmentType.Content);
    }

    protected ContentAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Parent fields first, then this level's keys, all from the same object.
        super.parseData(data);
        id = data.getString(KEY_ID);
        pic = data.getString(KEY_PIC);
        followerId = data.getString(KEY_FOLLOWER_ID);
    }

    @Override
    protected JSONObject packData() {
        // Starts from the parent's packed object so every key ends up in one object.
        JSONObject data = super.packData();
        data.put(KEY_ID, id);
        data.put(KEY_PIC, pic);
        data.put(KEY_FOLLOWER_ID, followerId);
        return data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFollowerId() {
        return followerId;
    }

    public void setFollowerId(String followerId) {
        this.followerId = followerId;
    }
}
