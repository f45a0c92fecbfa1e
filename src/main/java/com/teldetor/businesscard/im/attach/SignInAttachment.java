/*
 * Sign-in attachment (custom type 8) storing a content type, title, id, picture, description and
 * link. parseData and packData map these six fields to and from JSON with matching keys. isSupport
 * accepts only content types 41 and 42.
 */
package com.teldetor.businesscard.im.attach;

import com.alibaba.fastjson.JSONObject;

public class SignInAttachment extends CustomAttachment {

    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ID = "id";
    public static final String KEY_PIC = "pic";
    public static final String KEY_DESC = "content";
    /**
     * The desc field travels under the JSON key "content", not "desc".
     */
    public static final String KEY_LINK = "link";

    private int contentType;
    private String title;
    private String id;
    private String pic;
    private String desc;
    private String link;

    public SignInAttachment() {
        super(CustomAttachmentType.SignIn);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing type parses as 0, which isSupport rejects, and a missing string key leaves its
        // field null.
        contentType = data.getIntValue(KEY_TYPE);
        title = data.getString(KEY_TITLE);
        id = data.getString(KEY_ID);
        pic = data.getString(KEY_PIC);
        desc = data.getString(KEY_DESC);
        link = data.getString(KEY_LINK);
    }

    @Override
    protected JSONObject packData() {
        // Writes every field back under the key parseData reads it from, so values round-trip
        // unchanged.
        JSONObject data = new JSONObject();
        data.put(KEY_TYPE,contentType);
        data.put(KEY_TITLE,title);
        data.put(KEY_ID,id);
        data.put(KEY_PIC,pic);
        data.put(KEY_DESC,desc);
        data.put(KEY_LINK,link);
        return data;
    }

    @Override
    public boolean isSupport() {
        // Example: type 41 or 42 is supported, but 37, a red-packet type, is not.
        return getContentType()==41||getContentType()==42 ;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
