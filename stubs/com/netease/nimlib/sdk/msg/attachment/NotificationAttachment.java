// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.attachment.NotificationAttachment): the payload of a
// team notification message (member joined, left, team updated …).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAttachment implements MsgAttachment {

    public enum NotificationType {
        InviteMember, KickMember, LeaveTeam, UpdateTeam, DismissTeam, PassTeamApply,
        TransferOwner, AddTeamManager, RemoveTeamManager, AcceptInvite, MuteTeamMember, undefined
    }

    private final NotificationType type;

    public NotificationAttachment(NotificationType type) {
        this.type = type;
    }

    public NotificationType getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", type.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
