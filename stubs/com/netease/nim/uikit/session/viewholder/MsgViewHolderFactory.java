// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory): which view
// holder shows a message: text messages the app's MsgViewHolderText (com.teldetor.businesscard.im.viewholder), tips
// the registered tip holder, others the holder registered for their attachment's class (or a superclass), else
// MsgViewHolderUnknown.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgViewHolderFactory {
    /** Room for the built-in holders and the app's own. */
    private static final int VIEW_TYPE_COUNT = 32;

    @SuppressWarnings("unchecked")
    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return com.teldetor.businesscard.im.viewholder.MsgViewHolderText.class;
        }
        if (message.getMsgType() == MsgTypeEnum.tip) {
            Class<? extends MsgViewHolderBase> tip = NimUIKit.getTipMsgViewHolder();
            return tip == null ? MsgViewHolderUnknown.class : tip;
        }
        Class<? extends MsgViewHolderBase> viewHolder = null;
        if (message.getAttachment() != null) {
            Class<?> clazz = message.getAttachment().getClass();
            while (viewHolder == null && clazz != null && MsgAttachment.class.isAssignableFrom(clazz)) {
                viewHolder = NimUIKit.getMsgItemViewHolder((Class<? extends MsgAttachment>) clazz);
                clazz = clazz.getSuperclass();
            }
        }
        return viewHolder == null ? MsgViewHolderUnknown.class : viewHolder;
    }

    public static int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
}
