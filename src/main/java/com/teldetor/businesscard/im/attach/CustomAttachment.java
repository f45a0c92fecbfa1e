package com.teldetor.businesscard.im.attach;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the app's custom message attachments. On the wire an attachment is
 * {"type": kind, "data": {...}}; CustomAttachParser reads it back by the kind.
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    /**
     * Whether this client can show the attachment; kinds that do not know their content types
     * accept them all.
     */
    public boolean isSupport() {
        return true;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
