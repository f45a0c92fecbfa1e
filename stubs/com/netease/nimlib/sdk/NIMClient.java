// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.NIMClient): the SDK's entry point. The stand-in keeps
// everything in the process (com.netease.nimlib.NimCore); no remote service or native code is used.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.AuthServiceImpl;
import com.netease.nimlib.MsgServiceImpl;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.TeamServiceImpl;
import com.netease.nimlib.UserServiceImpl;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        AuthServiceImpl auth = new AuthServiceImpl();
        MsgServiceImpl msg = new MsgServiceImpl();
        TeamServiceImpl team = new TeamServiceImpl();
        SERVICES.put(AuthService.class, auth);
        SERVICES.put(AuthServiceObserver.class, auth);
        SERVICES.put(MsgService.class, msg);
        SERVICES.put(MsgServiceObserve.class, msg);
        SERVICES.put(TeamService.class, team);
        SERVICES.put(TeamServiceObserver.class, team);
        SERVICES.put(UserService.class, new UserServiceImpl());
    }

    /** With saved login info the client signs in again at once, as the SDK's auto-login does. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // The options are ignored here, so appKey and the other SDKOptions fields have no effect,
        // while the SDK reads them during init.
        NimCore.init(context);
        if (info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken())) {
            NIMClient.getService(AuthService.class).login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        T service = (T) SERVICES.get(clazz);
        if (service == null) {
            // Services the SDK offers but this stub lacks, such as FriendService or
            // SystemMessageService, end in this exception.
            throw new IllegalArgumentException("no such service in the stand-in: " + clazz.getName());
        }
        return service;
    }

    public static StatusCode getStatus() {
        return NimCore.getStatus();
    }
}
