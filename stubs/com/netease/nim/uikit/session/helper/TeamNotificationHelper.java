// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.helper.TeamNotificationHelper): the text of a
// team notification message ("X joined the team", …).
package com.netease.nim.uikit.session.helper;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class TeamNotificationHelper {

    /** For a notification, who did what; for any other message, its text content. */
    public static String getMsgShowText(IMMessage message) {
        if (!(message.getAttachment() instanceof NotificationAttachment)) {
            return message.getContent();
        }
        String who = TeamDataCache.getInstance().getTeamMemberDisplayNameYou(message.getSessionId(),
                message.getFromAccount());
        // This stub shows only the sender's name and the kind of change; the UIKit helper also
        // names the members and details that the notification concerns.
        switch (((NotificationAttachment) message.getAttachment()).getType()) {
            case InviteMember:
                return who + "邀请了新成员入群";
            case KickMember:
                return who + "将成员移出了群";
            case LeaveTeam:
                return who + "离开了群";
            case DismissTeam:
                return who + "解散了群";
            case UpdateTeam:
                return who + "更新了群资料";
            case PassTeamApply:
                return who + "通过了入群申请";
            case TransferOwner:
                return who + "转让了群主身份";
            case AddTeamManager:
                return who + "设置了新的管理员";
            case RemoveTeamManager:
                return who + "取消了管理员";
            case AcceptInvite:
                return who + "接受邀请加入了群";
            case MuteTeamMember:
                return who + "设置了成员禁言";
            default:
                return "未知通知";
        }
    }
}
