/*
 * Reads a custom message's JSON envelope, with the attachment kind under "type" and its fields
 * under "data", creates the matching attachment class for one of eight kinds and fills it from the
 * data object. packData builds the same envelope in the other direction. Any kind not listed, any
 * text that does not parse to an object and any exception while filling gives null.
 */
package com.teldetor.businesscard.im.attach;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Turns the JSON of a custom message back into its attachment (registered with MsgService by
 * SessionHelper.init). Unknown kinds and broken JSON give null.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            if (object == null) {
                return null;
            }
            // A missing type reads as 0, and a missing data object as null.
            int type = object.getIntValue(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.Content:
                    attachment = new ContentAttachment();
                    break;
                case CustomAttachmentType.Tips:
                    attachment = new TipsAttachment();
                    break;
                case CustomAttachmentType.System:
                    attachment = new SystemAttachment();
                    break;
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.Notify:
                    attachment = new NotifyAttachment();
                    break;
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment();
                    break;
                case CustomAttachmentType.Task:
                    attachment = new TaskAttachment();
                    break;
                case CustomAttachmentType.SignIn:
                    attachment = new SignInAttachment();
                    break;
                // Unknown kinds return before any attachment is filled.
                default:
                    return null;
            }
            attachment.fromJson(data);
        } catch (Exception e) {
            return null;
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // A null data leaves the key out, and parsing that envelope back hands null to fromJson.
        // For example, type 3 with data {"id":"1"} gives an object holding type 3 and that data
        // object.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
