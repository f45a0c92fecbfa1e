// Stand-in for the app's backend: the group (社群) endpoints (create a group, list my groups, join
// by secret code or directly, the group's profile and members, leave or dissolve,
// edit its data) over the groups kept here; groups operators made come from
// stubs/server/seed-group.json. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_SIGNED_IN;
import static server.Backend.error;
import static server.Backend.ok;

final class GroupApi {

    /** Roles as the app reads them (GroupBean.role): 0 creator, 1 manager, 2 member, 3 other. */
    static final int CREATOR = 0;
    static final int MEMBER = 2;
    static final int OTHER = 3;
    /** Join reasons the app sends: 13 directly, 14 with the group's secret code, 11 applying. */
    static final int JOIN_DIRECT = 13;
    static final int JOIN_CODE = 14;
    /** The user is already a member of the group. */
    static final int ALREADY_MEMBER = 16022;

    static final List<Group> GROUPS = new ArrayList<>();

    private GroupApi() {
    }

    /** One group: its fields as the app reads them and its members' roles by user id. */
    static final class Group {
        final String id;
        final JSONObject fields = new JSONObject();
        final Map<String, Integer> members = new LinkedHashMap<>();

        Group(String id) {
            this.id = id;
        }
    }

    static void register() throws Exception {
        loadSeed(new File(Backend.DIR, "seed-group.json"));
        // 创建社群: the creator becomes its first member
        Backend.on("PUT", "api/zm/v2/w/circle", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                if (call.missing("circleName")) {
                    return error(BAD_REQUEST, "请填写社群名称");
                }
                Group group = new Group(String.valueOf(Store.nextItemId()));
                group.fields.put("name", call.param("circleName").trim())
                        .put("logo", "")
                        .put("introduce", "")
                        .put("code", Store.randomCode(6))
                        .put("joinMethod", 0)
                        .put("salesType", call.number("salesType", 0))
                        .put("pid", call.param("pid", ""))
                        .put("inviteCode", call.param("inviteCode", ""))
                        .put("creator", user.id)
                        .put("createTime", System.currentTimeMillis());
                group.members.put(user.id, CREATOR);
                synchronized (GROUPS) {
                    GROUPS.add(group);
                }
                return ok("result", new JSONObject()
                        .put("circleId", group.id)
                        .put("logo", group.fields.optString("logo"))
                        .put("code", group.fields.optString("code"))
                        .put("url", shareUrl(group)));
            }
        });
        // 加入社群: directly (joinMethod 0) or with the group's secret code (暗号)
        Backend.on("PUT", "api/zm/w/circle/member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                int type = call.number("type", 0);
                Group group = call.missing("circleId") ? null : group(call.param("circleId"));
                if (type == JOIN_CODE) {
                    if (call.missing("content")) {
                        return error(BAD_REQUEST, "请先输入暗号");
                    }
                    Group coded = groupByCode(call.param("content").trim());
                    if (coded == null || (group != null && group != coded)) {
                        return error(BAD_REQUEST, "暗号错误");
                    }
                    group = coded;
                } else if (type == JOIN_DIRECT) {
                    if (group == null) {
                        return error(BAD_REQUEST, "社群不存在");
                    }
                    if (group.fields.optInt("joinMethod") != 0) {
                        return error(BAD_REQUEST, "该社群不能直接加入");
                    }
                } else {
                    return error(BAD_REQUEST, "不支持的加入方式");
                }
                synchronized (GROUPS) {
                    if (group.members.containsKey(user.id)) {
                        return error(ALREADY_MEMBER, "您已是该社群成员");
                    }
                    group.members.put(user.id, MEMBER);
                }
                return ok("circleId", group.id, "message", "加入社群成功",
                        "result", new JSONObject().put("circleId", group.id));
            }
        });
        // 加入前检查: the group exists and the user is not in it yet
        Backend.on("GET", "api/zm/w/circle/join-limit", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                Group group = group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                if (group.members.containsKey(user.id)) {
                    return error(ALREADY_MEMBER, "您已是该社群成员");
                }
                return ok();
            }
        });
        // 社群资料: the group's profile with the asking user's role
        Backend.on("GET", "api/zm/circle/role-detail", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Group group = group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                Store.User user = call.user();
                Integer role = user == null ? null : group.members.get(user.id);
                JSONObject f = group.fields;
                return ok("result", new JSONObject()
                        .put("id", group.id)
                        .put("code", f.optString("code"))
                        .put("name", f.optString("name"))
                        .put("introdruce", f.optString("introduce"))
                        .put("logo", f.optString("logo"))
                        .put("advertise", f.optString("advertise"))
                        .put("creator", f.optString("creator"))
                        .put("shareUrl", shareUrl(group))
                        .put("permission", f.optInt("joinMethod"))
                        .put("password", f.optString("password"))
                        .put("joinMoney", f.optDouble("joinMoney", 0))
                        .put("joinMemo", f.optString("joinMemo"))
                        .put("permissionView", f.optInt("permissionView"))
                        .put("userRole", role == null ? OTHER : role)
                        .put("memberCount", group.members.size())
                        .put("memberState", 0));
            }
        });
        // 社群权限: what the group may use; nothing is switched on until operators do it
        Backend.on("GET", "api/zm/circle/auth-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Group group = group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                return ok("result", new JSONObject()
                        .put("salesType", group.fields.optInt("salesType")));
            }
        });
        // 成员列表: a page of members with their cards; userTypes lists the creator first, then the
        // managers
        Backend.on("GET", "api/v2/circle/member-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Group group = group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                int pageNo = Math.max(1, call.number("pageNo", 1));
                int pageSize = Math.max(1, call.number("pageSize", 20));
                JSONArray adds = new JSONArray();
                JSONArray userTypes = new JSONArray();
                synchronized (GROUPS) {
                    List<String> ids = new ArrayList<>(group.members.keySet());
                    for (int role = CREATOR; role < MEMBER; role++) {
                        for (String id : ids) {
                            if (group.members.get(id) == role) {
                                userTypes.put(id);
                            }
                        }
                    }
                    for (int i = (pageNo - 1) * pageSize; i < ids.size() && i < pageNo * pageSize; i++) {
                        Store.User member = Store.userById(ids.get(i));
                        if (member == null) {
                            continue;
                        }
                        adds.put(new JSONObject()
                                .put("id", member.id)
                                .put("name", member.card.optString("name"))
                                .put("logo", member.card.optString("logo"))
                                .put("mobile", member.card.optString("mobile"))
                                .put("position", member.card.optString("position"))
                                .put("company", member.card.optString("company")));
                    }
                }
                JSONArray none = new JSONArray();
                return ok("result", new JSONObject()
                        .put("adds", adds)
                        .put("userTypes", userTypes)
                        .put("authStates", none)
                        .put("gags", none)
                        .put("liveAuths", none)
                        .put("audioLiveAuths", none)
                        .put("miniVideoAuths", none)
                        .put("imgLiveAuths", none)
                        .put("vips", none)
                        .put("billAuths", none));
            }
        });
        // 退出社群, or a manager removing members: ids are the users who leave
        Backend.on("DELETE", "api/zm/w/circle/member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                Group group = group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                if (call.missing("ids")) {
                    return error(BAD_REQUEST, "缺少 ids");
                }
                synchronized (GROUPS) {
                    Integer mine = group.members.get(user.id);
                    if (mine == null) {
                        return error(BAD_REQUEST, "您不是该社群成员");
                    }
                    for (String id : call.param("ids").split(",")) {
                        Integer role = group.members.get(id.trim());
                        if (role == null) {
                            continue;
                        }
                        if (role == CREATOR) {
                            return error(BAD_REQUEST, "群主不能退出社群，请解散社群");
                        }
                        if (!id.trim().equals(user.id) && mine >= role) {
                            return error(BAD_REQUEST, "没有权限");
                        }
                    }
                    for (String id : call.param("ids").split(",")) {
                        group.members.remove(id.trim());
                    }
                }
                return ok();
            }
        });
        // 解散社群: only its creator
        Backend.on("DELETE", "api/zm/w/circle", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                Group group = group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                synchronized (GROUPS) {
                    Integer role = group.members.get(user.id);
                    if (role == null || role != CREATOR) {
                        return error(BAD_REQUEST, "只有群主可以解散社群");
                    }
                    GROUPS.remove(group);
                }
                return ok();
            }
        });
        // 修改社群资料: name, intro, logo, notice, who sees content, type and area; managers only
        Backend.on("POST", "api/zm/w/circle", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                Group group = group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                synchronized (GROUPS) {
                    Integer role = group.members.get(user.id);
                    if (role == null || role >= MEMBER) {
                        return error(BAD_REQUEST, "没有权限");
                    }
                    if (call.param("circleName") != null && call.missing("circleName")) {
                        return error(BAD_REQUEST, "请填写社群名称");
                    }
                    String[][] names = {{"circleName", "name"}, {"introdruce", "introduce"},
                            {"logo", "logo"}, {"advertise", "advertise"},
                            {"permissionView", "permissionView"}, {"type", "type"},
                            {"parentType", "parentType"}, {"province", "province"},
                            {"provinceCode", "provinceCode"}, {"city", "city"},
                            {"cityCode", "cityCode"}};
                    for (String[] name : names) {
                        if (call.param(name[0]) != null) {
                            group.fields.put(name[1], call.param(name[0]));
                        }
                    }
                }
                return ok();
            }
        });
        // 社群列表: listType "my" lists the groups the user belongs to, with the user's role
        Backend.on("GET", "api/circle/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                boolean my = "my".equals(call.param("listType"));
                if (my && user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                JSONArray results = new JSONArray();
                synchronized (GROUPS) {
                    for (Group group : GROUPS) {
                        Integer role = user == null ? null : group.members.get(user.id);
                        if (my && role == null) {
                            continue;
                        }
                        results.put(listItem(group, role));
                    }
                }
                return ok("results", results, "lastQueryTime", System.currentTimeMillis());
            }
        });
    }

    private static void loadSeed(File file) throws Exception {
        if (!file.isFile()) {
            return;
        }
        InputStream in = new FileInputStream(file);
        JSONObject seed;
        try {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int len = in.read(bytes, read, bytes.length - read);
                if (len < 0) {
                    break;
                }
                read += len;
            }
            seed = new JSONObject(new String(bytes, 0, read, "UTF-8"));
        } finally {
            in.close();
        }
        JSONArray groups = seed.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject given = groups.getJSONObject(i);
            Group group = new Group(given.optString("id", String.valueOf(Store.nextItemId())));
            group.fields.put("logo", "").put("introduce", "").put("creator", "")
                    .put("createTime", System.currentTimeMillis());
            JSONArray names = given.names();
            for (int j = 0; names != null && j < names.length(); j++) {
                group.fields.put(names.getString(j), given.get(names.getString(j)));
            }
            GROUPS.add(group);
        }
    }

    static Group groupByCode(String code) {
        synchronized (GROUPS) {
            for (Group group : GROUPS) {
                if (group.fields.optString("code").equalsIgnoreCase(code)) {
                    return group;
                }
            }
        }
        return null;
    }

    /** The groups the user is in, in the order made. */
    static List<Group> groupsOf(String userId) {
        List<Group> mine = new ArrayList<>();
        synchronized (GROUPS) {
            for (Group group : GROUPS) {
                if (group.members.containsKey(userId)) {
                    mine.add(group);
                }
            }
        }
        return mine;
    }

    static Group group(String id) {
        synchronized (GROUPS) {
            for (Group group : GROUPS) {
                if (group.id.equals(id)) {
                    return group;
                }
            }
        }
        return null;
    }

    /** A group as lists show it; userType is the asking user's role (OTHER when not a member). */
    static JSONObject listItem(Group group, Integer role) throws Exception {
        return new JSONObject()
                .put("id", group.id)
                .put("name", group.fields.optString("name"))
                .put("logo", group.fields.optString("logo"))
                .put("introduce", group.fields.optString("introduce"))
                .put("memberCount", group.members.size())
                .put("userType", role == null ? OTHER : role)
                .put("state", 0)
                .put("salesType", group.fields.optInt("salesType"));
    }

    private static String shareUrl(Group group) {
        return "https://m.example/circle/" + group.id;
    }
}
