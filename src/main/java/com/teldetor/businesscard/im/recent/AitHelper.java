package com.teldetor.businesscard.im.recent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.im.ait.utils.AitContactType;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The @-mention marks of the session list: a team message pushed to me (or to all) marks its
 * recent contact until its messages are read; drafts keep the members written in them as JSON.
 */
public class AitHelper {

    private static final String KEY_AIT = "ait";
    private static final String KEY_AIT_ALL = "aitAll";

    /** Marks the recent contact when the team message was pushed to the current account or all. */
    public static void markAited(RecentContact recent, IMMessage message) {
        if (recent == null || message == null) {
            return;
        }
        MemberPushOption option = message.getMemberPushOption();
        if (option == null || !option.isForcePush() || option.getForcePushList() == null) {
            return;
        }
        List<String> accounts = option.getForcePushList();
        String me = NimUIKit.getAccount();
        boolean all = accounts.contains(AitContactType.TEAM_ALL_ACCOUNT);
        if (!all && (me == null || !accounts.contains(me))) {
            return;
        }
        Map<String, Object> extension = copy(recent.getExtension());
        extension.put(KEY_AIT, true);
        if (all) {
            extension.put(KEY_AIT_ALL, true);
        }
        recent.setExtension(extension);
    }

    public static boolean hasAitExtention(RecentContact recent) {
        return isTrue(recent, KEY_AIT);
    }

    public static boolean hasAitAllExtention(RecentContact recent) {
        return isTrue(recent, KEY_AIT_ALL);
    }

    public static void clearRecentContactAited(RecentContact recent) {
        if (recent == null || recent.getExtension() == null) {
            return;
        }
        Map<String, Object> extension = copy(recent.getExtension());
        extension.remove(KEY_AIT);
        extension.remove(KEY_AIT_ALL);
        recent.setExtension(extension);
    }

    public static String getAitAlertString(String content) {
        return "[有人@你] " + content;
    }

    public static String getAitAllAlertString(String content) {
        return "[@所有人] " + content;
    }

    /** The members written in a draft ({account: team nick}), as JSON; null when there are none. */
    public static String getAitJson(Map<String, TeamMember> memberMap) {
        if (memberMap == null || memberMap.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Map.Entry<String, TeamMember> entry : memberMap.entrySet()) {
            JSONObject object = new JSONObject();
            object.put("account", entry.getKey());
            object.put("tid", entry.getValue() == null ? null : entry.getValue().getTid());
            object.put("nick", entry.getValue() == null ? null : entry.getValue().getTeamNick());
            array.add(object);
        }
        return array.toJSONString();
    }

    private static boolean isTrue(RecentContact recent, String key) {
        if (recent == null || recent.getExtension() == null) {
            return false;
        }
        Object value = recent.getExtension().get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    private static Map<String, Object> copy(Map<String, Object> extension) {
        return extension == null ? new HashMap<String, Object>() : new HashMap<>(extension);
    }
}
