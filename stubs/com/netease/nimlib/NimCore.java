// Stand-in for the NetEase NIM SDK: the internal state of the in-process stand-in (login, messages, recent
// contacts, teams, users) and the main-looper dispatch that every callback and observer goes through.
package com.netease.nimlib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NimCore {
    private static Context sContext;
    private static Handler sHandler;
    private static LoginInfo sLoginInfo;
    private static StatusCode sStatus = StatusCode.UNLOGIN;

    /** Messages of each session in time order, by session key. */
    static final Map<String, List<IMMessage>> MESSAGES = new LinkedHashMap<>();
    /** The recent-contact entry of each session, by session key. */
    static final Map<String, RecentContactImpl> RECENTS = new LinkedHashMap<>();
    static final Map<String, TeamImpl> TEAMS = new LinkedHashMap<>();
    /** Members of each team, by team id, then account. */
    static final Map<String, Map<String, TeamMemberImpl>> MEMBERS = new HashMap<>();
    static final Map<String, NimUserInfo> USERS = new LinkedHashMap<>();

    private NimCore() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAccount() {
        return sLoginInfo == null ? null : sLoginInfo.getAccount();
    }

    static void setLoginInfo(LoginInfo info) {
        sLoginInfo = info;
    }

    public static StatusCode getStatus() {
        return sStatus;
    }

    static void setStatus(StatusCode status) {
        sStatus = status;
        AuthServiceImpl.STATUS.notify(status);
    }

    public static boolean isLogined() {
        return sStatus == StatusCode.LOGINED;
    }

    /** Runs the task on the main looper, after the current call has returned. */
    public static void post(Runnable task) {
        synchronized (NimCore.class) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
        }
        sHandler.post(task);
    }

    /**
     * Sends the app the broadcast the SDK sends for what it received: action "<package>.ACTION.RECEIVE_MSG" (a list
     * of messages) or "<package>.ACTION.RECEIVE_CUSTOM_NOTIFICATION", the payload in "com.netease.nim.EXTRA.BROADCAST_MSG".
     */
    static void broadcast(String action, Serializable payload) {
        Context context = sContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context.getPackageName() + action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.netease.nim.EXTRA.BROADCAST_MSG", payload);
        context.sendBroadcast(intent);
    }

    static String key(String sessionId, SessionTypeEnum type) {
        return (type == null ? -1 : type.getValue()) + "/" + sessionId;
    }

    static synchronized List<Team> myTeams() {
        List<Team> teams = new ArrayList<>();
        for (TeamImpl team : TEAMS.values()) {
            if (team.isMyTeam()) {
                teams.add(team);
            }
        }
        return teams;
    }

    static synchronized List<TeamMember> members(String tid) {
        Map<String, TeamMemberImpl> map = MEMBERS.get(tid);
        return map == null ? new ArrayList<TeamMember>() : new ArrayList<TeamMember>(map.values());
    }
}
