// Stand-in for the app's backend: the group (社群) endpoints (create a group, list my groups)
// over the groups kept here. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_SIGNED_IN;
import static server.Backend.error;
import static server.Backend.ok;

final class GroupApi {

    /** Member roles as the list answers them: 1 creator, 2 manager, 3 member. */
    static final int CREATOR = 1;
    static final int MEMBER = 3;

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

    static void register() {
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

    /** A group as lists show it; userType is the asking user's role (3 when not a member). */
    static JSONObject listItem(Group group, Integer role) throws Exception {
        return new JSONObject()
                .put("id", group.id)
                .put("name", group.fields.optString("name"))
                .put("logo", group.fields.optString("logo"))
                .put("introduce", group.fields.optString("introduce"))
                .put("memberCount", group.members.size())
                .put("userType", role == null ? MEMBER : role)
                .put("state", 0)
                .put("salesType", group.fields.optInt("salesType"));
    }

    private static String shareUrl(Group group) {
        return "https://m.example/circle/" + group.id;
    }
}
