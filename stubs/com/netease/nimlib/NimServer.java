// Stand-in for the NetEase NIM SDK: the far side of the in-process stand-in, in place of the NIM cloud. The app's
// own server (or its local stand-in, or a test) hands it the teams, members and profiles it made, and the messages
// and notifications other accounts send; the client side then hears of them as from the cloud. A team message the
// client sends is kept for the team's other members, who get it as they next sign in.
package com.netease.nimlib;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NimServer {

    /** Team messages sent while their members were not signed in, by member account, oldest first. */
    private static final Map<String, List<IMMessage>> OFFLINE = new HashMap<>();

    private NimServer() {
    }

    /** Adds or replaces a team the current account is in. */
    public static void putTeam(TeamImpl team) {
        synchronized (NimCore.class) {
            NimCore.TEAMS.put(team.getId(), team);
        }
        TeamServiceImpl.TEAM_UPDATE.notify(Collections.<Team>singletonList(team));
    }

    /** The current account left or was removed from the team. */
    public static void removeTeam(String tid) {
        TeamImpl team;
        synchronized (NimCore.class) {
            team = NimCore.TEAMS.get(tid);
        }
        if (team != null) {
            team.setMyTeam(false);
            TeamServiceImpl.TEAM_REMOVE.notify(team);
        }
    }

    public static void putTeamMember(TeamMemberImpl member) {
        synchronized (NimCore.class) {
            Map<String, TeamMemberImpl> map = NimCore.MEMBERS.get(member.getTid());
            if (map == null) {
                map = new HashMap<>();
                NimCore.MEMBERS.put(member.getTid(), map);
            }
            member.setInTeam(true);
            map.put(member.getAccount(), member);
            TeamImpl team = NimCore.TEAMS.get(member.getTid());
            if (team != null) {
                team.setMemberCount(map.size());
            }
        }
        TeamServiceImpl.MEMBER_UPDATE.notify(Collections.<TeamMember>singletonList(member));
    }

    /** The account left or was removed from the team, or the team was dissolved: the team's messages no longer reach it. */
    public static void removeTeamMember(String tid, String account) {
        TeamImpl team;
        synchronized (NimCore.class) {
            Map<String, TeamMemberImpl> map = NimCore.MEMBERS.get(tid);
            TeamMemberImpl member = map == null ? null : map.remove(account);
            if (member == null) {
                return;
            }
            member.setInTeam(false);
            team = NimCore.TEAMS.get(tid);
            if (team != null) {
                team.setMemberCount(map.size());
            }
        }
        if (team != null && account.equals(NimCore.getAccount())) {
            TeamServiceImpl.TEAM_REMOVE.notify(team);
        }
    }

    public static void putUser(NimUserInfo user) {
        synchronized (NimCore.class) {
            NimCore.USERS.put(user.getAccount(), user);
        }
    }

    /** Messages from other accounts reach this client, as pushed by the cloud. */
    public static void deliver(IMMessage... messages) {
        List<IMMessage> list = new ArrayList<>();
        Collections.addAll(list, messages);
        MsgServiceImpl.receive(list);
    }

    /** A text message from another account; for P2P the session id is that account, for a team the tid. */
    public static IMMessage deliverText(String from, String sessionId, SessionTypeEnum type, String text) {
        IMMessageImpl message = new IMMessageImpl(sessionId, type, MsgTypeEnum.text);
        message.setFromAccount(from);
        message.setContent(text);
        deliver(message);
        return message;
    }

    /**
     * A custom message from another account, its attachment given as the JSON the sender's client made; the parser
     * the app registered (MsgService.registerCustomAttachmentParser) turns it back into an attachment.
     */
    public static IMMessage deliverCustom(String from, String sessionId, SessionTypeEnum type, String attachJson) {
        IMMessageImpl message = new IMMessageImpl(sessionId, type, MsgTypeEnum.custom);
        message.setFromAccount(from);
        MsgAttachmentParser parser = MsgServiceImpl.getParser();
        message.setAttachment(parser == null ? null : parser.parse(attachJson));
        deliver(message);
        return message;
    }

    /** A team message the client sent goes to the team's other members, who get it as they next sign in. */
    static void sent(IMMessage message) {
        if (message.getSessionType() != SessionTypeEnum.Team) {
            return;
        }
        synchronized (NimCore.class) {
            for (TeamMember member : NimCore.members(message.getSessionId())) {
                if (member.isInTeam() && !member.getAccount().equals(message.getFromAccount())) {
                    List<IMMessage> list = OFFLINE.get(member.getAccount());
                    if (list == null) {
                        list = new ArrayList<>();
                        OFFLINE.put(member.getAccount(), list);
                    }
                    list.add(message);
                }
            }
        }
    }

    /** The account signed in: the team messages sent to it meanwhile reach it. */
    static void signedIn(String account) {
        List<IMMessage> waiting;
        synchronized (NimCore.class) {
            waiting = OFFLINE.remove(account);
        }
        if (waiting != null) {
            deliver(waiting.toArray(new IMMessage[0]));
        }
    }

    public static void deliverNotification(CustomNotification notification) {
        MsgServiceImpl.NOTIFICATION.notify(notification);
        NimCore.broadcast(".ACTION.RECEIVE_CUSTOM_NOTIFICATION", notification);
    }

    /** The custom notifications the client has sent so far, oldest first; the list is emptied. */
    public static List<CustomNotification> takeSentNotifications() {
        synchronized (MsgServiceImpl.class) {
            List<CustomNotification> list = new ArrayList<>(MsgServiceImpl.SENT_NOTIFICATIONS);
            MsgServiceImpl.SENT_NOTIFICATIONS.clear();
            return list;
        }
    }

    /** The account was signed in elsewhere: the client is kicked out. */
    public static void kickOut() {
        NimCore.setLoginInfo(null);
        NimCore.setStatus(StatusCode.KICKOUT);
    }
}
