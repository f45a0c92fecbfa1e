// Stand-in for the app's backend: a group's dynamics (社群动态): the group's list, publishing,
// reading and deleting a dynamic, and the authors' cards in brief. Their comments and likes are BossApi's, by the dynamic's id.
// See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_FOUND;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class TopicApi {

    /** Every dynamic, newest first: id, circleId, creator, topicContent, pics, createTime. */
    static final List<JSONObject> TOPICS = new ArrayList<>();

    private TopicApi() {
    }

    /** The dynamic of id as stored, or null. */
    public static JSONObject topic(String id) {
        synchronized (Store.class) {
            return Store.find(TOPICS, "id", id);
        }
    }

    static void register() {
        // 名片简况: the cards of targetUserIds (comma-separated), as lists of authors show them; the
        // lists that name their rows through ChatInfoUtil (VIP members, …) ask for it by POST
        Backend.Handler brief = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray results = new JSONArray();
                for (String id : call.param("targetUserIds", "").split(",")) {
                    Store.User user = Store.userById(id.trim());
                    if (user != null) {
                        results.put(new JSONObject().put("id", user.id)
                                .put("name", user.card.optString("name"))
                                .put("logo", user.card.optString("logo"))
                                .put("company", user.card.optString("company"))
                                .put("position", user.card.optString("position"))
                                .put("mobile", user.privacy.optInt("mobile", 1) == 1
                                        ? user.card.optString("mobile") : "")
                                .put("authState", user.verification == null ? 0
                                        : user.verification.optInt("state")));
                    }
                }
                return ok("results", results);
            }
        };
        Backend.on("GET", "api/zm/card/brief", brief);
        Backend.on("POST", "api/zm/card/brief", brief);
        // 社群动态列表: page pageNo (pageSize) of circleId's dynamics, newest first
        Backend.on("GET", "api/zm/circle/topic/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String circleId = call.param("circleId", "");
                int pageSize = Math.max(1, call.number("pageSize", 15));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject topic : TOPICS) {
                    if (circleId.equals(topic.optString("circleId"))) {
                        rows.add(topic);
                    }
                }
                JSONArray topics = new JSONArray();
                for (JSONObject topic : call.page(rows, 15)) {
                    topics.put(view(topic, call.user()));
                }
                return ok("result", new JSONObject().put("topicArr", topics)
                        .put("totalPages", (rows.size() + pageSize - 1) / pageSize));
            }
        });
        // 发布动态: content and picArr ("url#thumbnail", comma-separated) in circleId, by one of
        // its members
        Backend.on("PUT", "api/zm/w/circle/topic", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        NOT_FOUND, "社群不存在");
                if (!group.members.containsKey(user.id)) {
                    return error(BAD_REQUEST, "加入社群后才能发布动态");
                }
                String content = call.param("content", "").trim();
                StringBuilder pics = new StringBuilder();
                for (String pic : call.param("picArr", "").split(",")) {
                    String url = pic.split("#")[0].trim();
                    if (!url.isEmpty()) {
                        pics.append(pics.length() > 0 ? "," : "").append(url);
                    }
                }
                if (content.isEmpty() && pics.length() == 0) {
                    return error(BAD_REQUEST, "内容不能为空");
                }
                String id = String.valueOf(Store.nextItemId());
                JSONObject topic = new JSONObject().put("id", id).put("circleId", group.id)
                        .put("creator", user.id).put("topicContent", content)
                        .put("pics", pics.toString()).put("createTime", System.currentTimeMillis())
                        .put("staticUrl", "https://m.example/zm/topic/" + id);
                TOPICS.add(0, topic);
                return ok("result", new JSONObject().put("id", id)
                        .put("staticUrl", topic.getString("staticUrl")));
            }
        });
        // 动态详情: the dynamic id with who liked it
        Backend.on("GET", "api/zm/circle/topic", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject topic = need(topic(call.param("id", "")), 38002, "动态不存在或已被删除");
                JSONArray lauds = new JSONArray();
                for (String id : BossApi.laudsOf(topic.getString("id"))) {
                    Store.User user = Store.userById(id);
                    lauds.put(new JSONObject().put("id", id)
                            .put("name", user == null ? "" : user.card.optString("name")));
                }
                return ok("result", new JSONObject().put("topic", view(topic, call.user()))
                        .put("laudIdArr", lauds));
            }
        });
        // 删除动态: the author's own dynamic id, or any in a group the user created
        Backend.on("DELETE", "api/zm/w/circle/topic", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject topic = need(topic(call.param("id", "")), NOT_FOUND, "动态不存在");
                GroupApi.Group group = GroupApi.group(topic.optString("circleId"));
                Integer role = group == null ? null : group.members.get(user.id);
                if (!user.id.equals(topic.optString("creator"))
                        && (role == null || role != GroupApi.CREATOR)) {
                    return error(BAD_REQUEST, "只能删除自己发布的动态");
                }
                TOPICS.remove(topic);
                return ok();
            }
        });
    }

    /** A dynamic as the app reads it, with its counts and whether viewer liked it. */
    private static JSONObject view(JSONObject topic, Store.User viewer) throws Exception {
        String id = topic.getString("id");
        List<String> lauds = BossApi.laudsOf(id);
        Store.User creator = Store.userById(topic.optString("creator"));
        JSONObject view = new JSONObject().put("id", id).put("relId", topic.optString("circleId"))
                .put("topicContent", topic.optString("topicContent"))
                .put("userId", topic.optString("creator")).put("creator", topic.optString("creator"))
                .put("staticUrl", topic.optString("staticUrl"))
                .put("shareUrl", topic.optString("staticUrl"))
                .put("createTime", topic.getLong("createTime"))
                .put("commentNum", BossApi.commentsOf(id).size())
                .put("laudNum", lauds.size())
                .put("isLauded", viewer != null && lauds.contains(viewer.id) ? 1 : 0)
                .put("authState", creator == null ? 0 : creator.card.optInt("authState"));
        String pics = topic.optString("pics");
        if (!pics.isEmpty()) {
            JSONArray jPics = new JSONArray();
            for (String pic : pics.split(",")) {
                jPics.put(new JSONObject().put("max", pic));
            }
            view.put("attachment", new JSONObject().put("pics", jPics));
            view.put("pictureNum", jPics.length());
        }
        return view;
    }
}
