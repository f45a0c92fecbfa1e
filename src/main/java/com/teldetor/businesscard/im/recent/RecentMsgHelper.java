package com.teldetor.businesscard.im.recent;

import android.text.TextUtils;

import com.teldetor.businesscard.im.attach.SystemAttachment;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Puts the sender's name before the digest of a team message ("name: digest"); my own messages,
 * team notices, tips and system lines keep their plain digest.
 */
public class RecentMsgHelper {

    public static String addNickToDigest(RecentContact recent, String digest) {
        if (recent == null || recent.getSessionType() != SessionTypeEnum.Team) {
            return digest;
        }
        return addNickToDigest(recent.getAttachment(), recent.getContactId(), recent.getFromAccount(), digest);
    }

    public static String addNickToDigest(MsgAttachment attachment, String tid, String fromAccount, String digest) {
        if (TextUtils.isEmpty(fromAccount) || fromAccount.equals(NimUIKit.getAccount())
                || attachment instanceof NotificationAttachment || attachment instanceof TipsAttachment
                || attachment instanceof SystemAttachment) {
            return digest;
        }
        String nick = TeamDataCache.getInstance().getTeamMemberDisplayName(tid, fromAccount);
        if (TextUtils.isEmpty(nick)) {
            return digest;
        }
        return nick + ": " + (digest == null ? "" : digest);
    }
}
