/*
 * Carries one share's content between screens as a Parcelable: title, texts and links, the in-app
 * chat card fields, and a free-form extras map. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them. Adding a field therefore means adding it at the same place
 * in both methods, or every later field is read shifted.
 */
package com.teldetor.support.umeng;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次分享的内容：标题、正文、链接与图片，站内（聊天、BOSS圈）分享用的聊天卡片信息，以及附加参数extras
 */
public class ModelShare implements Parcelable {

    public String title;
    public String content;
    public String summary;
    /** 分享出去的链接 */
    public String shareUrl;
    /** 网页地址，extras中没有shareUrl时用它 */
    public String webUrl;
    /** 站内打开的链接，聊天卡片优先用它 */
    public String innerUrl;
    public String imgUrl;
    /** 音视频的网络地址 */
    public String mediaUrl;
    /** 图片、音视频的本地路径 */
    public String mediaPath;
    public String smsContent;
    public String chatTitle;
    public String chatContent;
    public int chatContentType;
    public String id;
    public String bizId;
    public String followerId;
    /**
     * Starts as an empty map; ShareNewUIUtil.buildModel replaces it with a copy of its own extras.
     */
    public Map<String, Object> extras = new HashMap<>();

    public ModelShare() {
    }

    /**
     * The unchecked warning comes from assigning the raw map that readHashMap returns to the typed
     * extras field.
     */
    @SuppressWarnings("unchecked")
    protected ModelShare(Parcel in) {
        title = in.readString();
        content = in.readString();
        summary = in.readString();
        shareUrl = in.readString();
        webUrl = in.readString();
        innerUrl = in.readString();
        imgUrl = in.readString();
        mediaUrl = in.readString();
        mediaPath = in.readString();
        smsContent = in.readString();
        chatTitle = in.readString();
        chatContent = in.readString();
        chatContentType = in.readInt();
        id = in.readString();
        bizId = in.readString();
        followerId = in.readString();
        // Extras values must be types a Parcel can write, such as strings, numbers, booleans and
        // nested maps, or writeMap throws. A null map written comes back as null here, not as an
        // empty map.
        extras = in.readHashMap(ModelShare.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(summary);
        dest.writeString(shareUrl);
        dest.writeString(webUrl);
        dest.writeString(innerUrl);
        dest.writeString(imgUrl);
        dest.writeString(mediaUrl);
        dest.writeString(mediaPath);
        dest.writeString(smsContent);
        dest.writeString(chatTitle);
        dest.writeString(chatContent);
        dest.writeInt(chatContentType);
        dest.writeString(id);
        dest.writeString(bizId);
        dest.writeString(followerId);
        dest.writeMap(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks this field up by name when it rebuilds the object, so it must stay public
     * static final and be named CREATOR.
     */
    public static final Creator<ModelShare> CREATOR = new Creator<ModelShare>() {
        @Override
        public ModelShare createFromParcel(Parcel in) {
            return new ModelShare(in);
        }

        @Override
        public ModelShare[] newArray(int size) {
            return new ModelShare[size];
        }
    };
}
