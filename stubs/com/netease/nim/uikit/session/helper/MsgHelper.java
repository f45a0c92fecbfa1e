// Stand-in for the NetEase NIM UIKit piece com.netease.nim.uikit.session.helper.MsgHelper: which messages the chat
// can show. Location, file and call messages, and messages of unknown type, have no view in the app.
package com.netease.nim.uikit.session.helper;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgHelper {

    public static boolean isValidMessage(MsgTypeEnum type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case text:
            case image:
            case audio:
            case video:
            case tip:
            case notification:
            case custom:
                return true;
            default:
                return false;
        }
    }

    /** A custom message must carry an attachment to be shown. */
    public static boolean isValidMessage(IMMessage message) {
        if (message == null || !isValidMessage(message.getMsgType())) {
            return false;
        }
        return message.getMsgType() != MsgTypeEnum.custom || message.getAttachment() != null;
    }
}
