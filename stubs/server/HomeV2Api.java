// Stand-in for the app's backend: the second home's endpoints (my groups' feed of lives, articles
// and dynamics; whether I manage a group; the live categories each user subscribed to) over the
// shared Store. The feed's ads and the category lists are HomeApi's. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.ok;

final class HomeV2Api {

    /** Kinds of a feed item: 1 a live, 2 an article, 3 a dynamic. */
    private static final int LIVE = 1;
    private static final int ARTICLE = 2;
    private static final int TOPIC = 3;

    /** The live category ids each user subscribed to, by user id, in the order chosen. */
    private static final Map<String, List<String>> SUBSCRIBED = new HashMap<>();

    private HomeV2Api() {
    }

    static void register() throws Exception {
        // 关注动态: the lives, articles and dynamics of the groups I belong to, newest first, by pages
        Backend.on("GET", "restful/homepageProxyService/attention/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject live : LiveApi.LIVES) {
                    add(found, user, live.optString("bizId"), LIVE, live.optLong("startTime"),
                            new JSONObject().put("id", live.getInt("id")).put("title", live.optString("title"))
                                    .put("liveDesc", live.optString("desc")).put("pic", live.optString("pic"))
                                    .put("liveSource", live.optInt("liveSource"))
                                    .put("liveState", live.optInt("liveState"))
                                    .put("liveType", live.optInt("liveType")).put("relay", live.optInt("relay")));
                }
                for (JSONObject article : ArticleApi.ARTICLES) {
                    add(found, user, article.optString("circleId"), ARTICLE, article.optLong("createTime"),
                            new JSONObject().put("id", article.getString("id")).put("title", article.optString("title"))
                                    .put("pic", article.optString("pic")).put("type", article.optInt("type")));
                }
                for (JSONObject topic : TopicApi.TOPICS) {
                    JSONArray pics = new JSONArray();
                    for (String pic : topic.optString("pics").split(",")) {
                        if (!pic.isEmpty()) {
                            pics.put(new JSONObject().put("original", pic));
                        }
                    }
                    add(found, user, topic.optString("circleId"), TOPIC, topic.optLong("createTime"),
                            new JSONObject().put("id", topic.getString("id")).put("creator", topic.optString("creator"))
                                    .put("content", topic.optString("topicContent")).put("pics", pics));
                }
                Collections.sort(found, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.optLong("updateTime"), a.optLong("updateTime"));
                    }
                });
                int size = call.number("pageSize", 15);
                int from = (Math.max(1, call.number("pageNo", 1)) - 1) * size;
                JSONArray page = new JSONArray();
                for (int i = from; i < found.size() && i < from + size; i++) {
                    page.put(found.get(i));
                }
                return ok("result", page);
            }
        });
        // 管理员身份: 1 when I create or manage any group, else 0
        Backend.on("GET", "api/v2/circle/member/auth-role", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                int manage = 0;
                synchronized (GroupApi.GROUPS) {
                    for (GroupApi.Group group : GroupApi.GROUPS) {
                        Integer role = group.members.get(user.id);
                        if (role != null && role < GroupApi.MEMBER) {
                            manage = 1;
                        }
                    }
                }
                return ok("result", new JSONObject().put("manageAuth", manage));
            }
        });
        // 我订阅的直播分类, in the order chosen
        Backend.on("GET", "api/zm/live/type/personal_type", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONArray result = new JSONArray();
                List<String> ids = SUBSCRIBED.get(user.id);
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    JSONObject type = HomeApi.liveType(ids.get(i));
                    result.put(new JSONObject().put("typeId", type.getLong("id"))
                            .put("typeName", type.optString("name")).put("sort", i));
                }
                return ok("result", result);
            }
        });
        // 保存我订阅的直播分类: typeIds joined by commas, each one an operator's category
        Backend.on("POST", "api/zm/w/live/type/personal_type", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                List<String> ids = new ArrayList<>();
                for (String id : call.param("typeIds", "").split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    if (HomeApi.liveType(id.trim()) == null) {
                        return error(BAD_REQUEST, "分类不存在");
                    }
                    ids.add(id.trim());
                }
                if (ids.isEmpty()) {
                    return error(BAD_REQUEST, "请至少选择一个分类");
                }
                SUBSCRIBED.put(user.id, ids);
                return ok();
            }
        });
    }

    /** Adds a feed item when the user belongs to the group it was posted in. */
    private static void add(List<JSONObject> found, Store.User user, String groupId, int type,
            long time, JSONObject data) throws Exception {
        GroupApi.Group group = GroupApi.group(groupId);
        if (group == null || !group.members.containsKey(user.id)) {
            return;
        }
        found.add(new JSONObject().put("id", group.id).put("name", group.fields.optString("name"))
                .put("logo", group.fields.optString("logo")).put("type", type)
                .put("updateTime", time).put("data", data));
    }
}
