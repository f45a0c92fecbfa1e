// Stand-in for the app's backend: what the chat screens ask of it. A group's customer service
// (客服: phone, WeChat id and QR code) as its creator or a manager saves it, read back by the chat
// with that customer service. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.ok;

public final class ImApi {

    /** Who opened each group's chat, by group id (user id → last time, ms). */
    public static final Map<String, Map<String, Long>> CHAT_MEMBERS = new HashMap<>();

    /** The received likes and comments each user has cleared, by item id. */
    static final Map<String, Set<String>> CLEARED = new HashMap<>();

    /** Each group's customer service, by group id. */
    public static final Map<String, JSONObject> CUSTOMER_SERVICE = new HashMap<>();

    private ImApi() {
    }

    static void register() {
        // 群聊提示: the group's live playing now, if any (the group chat offers to watch it)
        Backend.on("GET", "api/app/circle/chat-tip", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String circleId = call.param("circleId", "");
                int liveId = 0;
                synchronized (LiveApi.LIVES) {
                    for (JSONObject live : LiveApi.LIVES) {
                        if (circleId.equals(live.optString("bizId"))
                                && live.optInt("liveState") == LiveApi.PLAYING) {
                            liveId = live.optInt("id");
                        }
                    }
                }
                return ok("result", new JSONObject().put("liveId", liveId));
            }
        });
        // 上报: the user opened the group's chat
        Backend.on("POST", "api/app/w/circle/chat-member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                if (group == null || !group.members.containsKey(user.id)) {
                    return error(BAD_REQUEST, "不是该社群成员");
                }
                synchronized (CHAT_MEMBERS) {
                    Map<String, Long> seen = CHAT_MEMBERS.get(group.id);
                    if (seen == null) {
                        seen = new HashMap<>();
                        CHAT_MEMBERS.put(group.id, seen);
                    }
                    seen.put(user.id, System.currentTimeMillis());
                }
                return ok();
            }
        });
        // 收到的赞, 收到的评论, and both (消息列表): what others did to my posts, newest first
        Backend.on("GET", "api/zm/laud/account-received-list", received(true, false));
        Backend.on("GET", "api/zm/comment/account-received-list", received(false, true));
        Backend.on("GET", "api/zm/comment/laud-list", received(true, true));
        // 清空 (id 0) or delete one of them
        Backend.on("DELETE", "api/zm/w/laud/account-received-list", clear(true, false));
        Backend.on("DELETE", "api/zm/w/comment/account-received-list", clear(false, true));
        Backend.on("DELETE", "api/zm/w/comment/laud-list", clear(true, true));
        // 设置客服: the group's creator or a manager becomes its customer service
        Backend.on("POST", "restful/customService/save", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                Integer role = group == null ? null : group.members.get(user.id);
                if (role == null || role > 1) {
                    return error(BAD_REQUEST, "只有群主和管理员可以设置客服");
                }
                JSONObject service = new JSONObject()
                        .put("userId", user.id)
                        .put("name", user.card.optString("name"))
                        .put("phone", call.param("phone", ""))
                        .put("wechart", call.param("wechart", ""))
                        .put("qrcodeImg", call.param("qrcodeImg", ""))
                        .put("invitations", call.param("invitations", ""));
                synchronized (CUSTOMER_SERVICE) {
                    CUSTOMER_SERVICE.put(group.id, service);
                }
                return ok();
            }
        });
        // 获取客服数据
        Backend.on("GET", "restful/customService/getCircleConfig", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject service;
                synchronized (CUSTOMER_SERVICE) {
                    service = CUSTOMER_SERVICE.get(call.param("circleId", ""));
                }
                if (service == null) {
                    return error(BAD_REQUEST, "该社群未设置客服");
                }
                return ok("result", service);
            }
        });
    }

    private static Backend.Handler received(final boolean likes, final boolean comments) {
        return new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                List<JSONObject> items = receivedBy(user, likes, comments);
                JSONArray results = new JSONArray(call.page(items, 15));
                return ok("results", results, "totalCount", items.size());
            }
        };
    }

    private static Backend.Handler clear(final boolean likes, final boolean comments) {
        return new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String id = call.param("id", "0");
                List<String> gone = new ArrayList<>();
                for (JSONObject item : receivedBy(user, likes, comments)) {
                    if ("0".equals(id) || item.getString("id").equals(id)) {
                        gone.add(item.getString("id"));
                    }
                }
                if (gone.isEmpty()) {
                    return error(BAD_REQUEST, "消息不存在");
                }
                synchronized (CLEARED) {
                    Set<String> cleared = CLEARED.get(user.id);
                    if (cleared == null) {
                        cleared = new HashSet<>();
                        CLEARED.put(user.id, cleared);
                    }
                    cleared.addAll(gone);
                }
                return ok();
            }
        };
    }

    /** Likes and comments others made on the user's posts and the user has not cleared. */
    private static List<JSONObject> receivedBy(Store.User user, boolean likes, boolean comments)
            throws Exception {
        Set<String> cleared;
        synchronized (CLEARED) {
            cleared = CLEARED.containsKey(user.id) ? new HashSet<>(CLEARED.get(user.id))
                    : new HashSet<String>();
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject post : BossApi.postsOf(user.id)) {
            String bId = post.getString("id");
            if (likes) {
                for (String from : BossApi.laudsOf(bId)) {
                    Store.User who = Store.userById(from);
                    if (who != null && who != user) {
                        items.add(item("l" + bId + "-" + from, who, post, "", post.optLong("createTime")));
                    }
                }
            }
            if (comments) {
                for (JSONObject comment : BossApi.commentsOf(bId)) {
                    Store.User who = Store.userById(comment.optString("creator"));
                    if (who != null && who != user) {
                        items.add(item("c" + comment.optString("commentId"), who, post,
                                comment.optString("content"), comment.optLong("createTime")));
                    }
                }
            }
        }
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject item : items) {
            if (!cleared.contains(item.getString("id"))) {
                kept.add(item);
            }
        }
        Collections.sort(kept, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("createTime"), a.optLong("createTime"));
            }
        });
        return kept;
    }

    /** One like (content empty) or comment as the received lists show it. */
    private static JSONObject item(String id, Store.User who, JSONObject post, String content,
            long createTime) throws Exception {
        String pics = post.optString("pics");
        return new JSONObject()
                .put("id", id)
                .put("uderId", who.id)
                .put("name", who.card.optString("name"))
                .put("logo", who.card.optString("logo"))
                .put("bId", post.getString("id"))
                .put("type", String.valueOf(post.optInt("type")))
                .put("content", content)
                .put("commentContent", post.optString("content"))
                .put("pic", pics.split(",")[0])
                .put("createTime", createTime);
    }
}
