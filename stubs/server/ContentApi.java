// Stand-in for the app's backend: the content endpoints (news channels, the user's channel
// subscriptions and a channel's news pages). The news and channels come from
// stubs/server/seed-content.json, as only operators make them; subscriptions are kept per user.
// See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.ok;

public final class ContentApi {

    /** Operator data: newsCategories and news. */
    private static JSONObject seed = new JSONObject();
    /** The channel ids each user subscribed to, by user id; users not here have the defaults. */
    private static final Map<String, List<String>> SUBSCRIPTIONS = new HashMap<>();

    /** Every share reported to share-log: bizId, type, channel and the user's id. */
    private static final List<JSONObject> SHARES = new ArrayList<>();

    private ContentApi() {
    }

    /** The shares reported for bizId, oldest first. */
    public static List<JSONObject> sharesOf(String bizId) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (Store.class) {
            for (JSONObject share : SHARES) {
                if (bizId.equals(share.optString("bizId"))) {
                    found.add(share);
                }
            }
        }
        return found;
    }

    static void register() throws Exception {
        seed = Store.readJson(new File(Backend.DIR, "seed-content.json"));
        // 订阅的资讯频道: the channels the user subscribed to (or the default ones)
        Backend.on("GET", "api/zm/news/category/subscribe-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                List<String> ids = subscribed(call.user());
                JSONArray results = new JSONArray();
                JSONArray categories = seed.optJSONArray("newsCategories");
                for (int i = 0; categories != null && i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    if (ids.contains(category.getString("id"))) {
                        results.put(new JSONObject().put("id", category.getString("id"))
                                .put("name", category.optString("name")));
                    }
                }
                return ok("results", results);
            }
        });
        // 资讯频道目录: the user's channels in order ("results") and, per type of the seed, the
        // channels not subscribed ("types", each with its "children")
        Backend.on("GET", "api/zm/news/category-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                List<String> ids = subscribed(call.user());
                JSONArray results = new JSONArray();
                for (String id : ids) {
                    JSONObject category = category(id);
                    if (category != null) {
                        results.put(new JSONObject().put("id", id)
                                .put("name", category.optString("name"))
                                .put("parentId", category.optString("parentId"))
                                .put("requiredSub", category.optBoolean("requiredSub")));
                    }
                }
                JSONArray types = new JSONArray();
                JSONArray seedTypes = seed.optJSONArray("newsTypes");
                JSONArray categories = seed.optJSONArray("newsCategories");
                for (int i = 0; seedTypes != null && i < seedTypes.length(); i++) {
                    JSONObject type = seedTypes.getJSONObject(i);
                    JSONArray children = new JSONArray();
                    for (int j = 0; categories != null && j < categories.length(); j++) {
                        JSONObject category = categories.getJSONObject(j);
                        if (type.getString("id").equals(category.optString("parentId"))
                                && !ids.contains(category.getString("id"))) {
                            children.put(new JSONObject().put("id", category.getString("id"))
                                    .put("name", category.optString("name"))
                                    .put("isRequired", category.optBoolean("requiredSub"))
                                    .put("flag", false).put("children", new JSONArray()));
                        }
                    }
                    types.put(new JSONObject().put("id", type.getString("id"))
                            .put("name", type.optString("name")).put("children", children));
                }
                return ok("results", results, "types", types);
            }
        });
        // 订阅资讯频道: ids (comma-separated, in the order shown) become the user's channels;
        // the required ones stay
        Backend.on("POST", "api/zm/w/news/category/subscribe", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                List<String> ids = new ArrayList<>();
                JSONArray categories = seed.optJSONArray("newsCategories");
                for (int i = 0; categories != null && i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    if (category.optBoolean("requiredSub")) {
                        ids.add(category.getString("id"));
                    }
                }
                for (String id : call.param("ids", "").split(",")) {
                    if (category(id.trim()) == null) {
                        continue;
                    }
                    if (!ids.contains(id.trim())) {
                        ids.add(id.trim());
                    }
                }
                SUBSCRIPTIONS.put(user.id, ids);
                return ok();
            }
        });
        // 资讯列表: page pageNo (pageSize rows) of channel id, newest first, and the channel's rows
        // with a picture as focusResults; with special=4, the articles of series id and the
        // series' title, summary, picture and share link
        Backend.on("GET", "api/zm/news/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("id", BAD_REQUEST, "缺少 id");
                String id = call.param("id");
                boolean series = "4".equals(call.param("special"));
                List<JSONObject> rows = new ArrayList<>();
                JSONArray focus = new JSONArray();
                JSONArray news = seed.optJSONArray("news");
                for (int i = 0; news != null && i < news.length(); i++) {
                    JSONObject item = news.getJSONObject(i);
                    if (id.equals(item.optString(series ? "special" : "channel"))) {
                        rows.add(item);
                        if (!series && !item.optString("pic").isEmpty()) {
                            focus.put(item);
                        }
                    }
                }
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.optLong("createTimeLong"), a.optLong("createTimeLong"));
                    }
                });
                JSONArray results = new JSONArray(call.page(rows, 15));
                // Later pages send back the time the first page answered
                long firstQueryTime = System.currentTimeMillis();
                try {
                    long sent = Long.parseLong(call.param("firstQueryTime", "0").trim());
                    firstQueryTime = sent > 0 ? sent : firstQueryTime;
                } catch (NumberFormatException e) {
                    // none sent: this is the first query
                }
                JSONObject answer = ok("results", results, "firstQueryTime", firstQueryTime);
                if (!series) {
                    answer.put("focusResults", focus);
                }
                JSONObject special = series ? newsItem(id) : null;
                if (special != null) {
                    answer.put("specialTitle", special.optString("specialTitle"));
                    answer.put("specialSummary", special.optString("specialSummary"));
                    answer.put("specialPic", special.optString("specialPic"));
                    answer.put("specialShareUrl", special.optString("shareUrl"));
                }
                return answer;
            }
        });
        // 分享记录: a share of bizId (of type) on channel
        Backend.on("POST", "api/zm/w/share-log", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (call.missing("bizId") || call.missing("type")) {
                    return error(BAD_REQUEST, "缺少 bizId 或 type");
                }
                Store.User user = call.user();
                SHARES.add(new JSONObject().put("bizId", call.param("bizId"))
                        .put("type", call.param("type")).put("channel", call.param("channel", ""))
                        .put("userId", user == null ? "" : user.id));
                return ok();
            }
        });
    }

    /** The seed's news item of id, or null. */
    private static JSONObject newsItem(String id) throws Exception {
        JSONArray news = seed.optJSONArray("news");
        for (int i = 0; news != null && i < news.length(); i++) {
            if (news.getJSONObject(i).getString("id").equals(id)) {
                return news.getJSONObject(i);
            }
        }
        return null;
    }

    /** The seed's news item of id as the article detail reads it (its time in createTime), or null. */
    static JSONObject article(String id) throws Exception {
        JSONObject item = newsItem(id);
        return item == null ? null
                : new JSONObject(item.toString()).put("createTime", item.optLong("createTimeLong"));
    }

    /** The seed's channel of id, or null. */
    private static JSONObject category(String id) throws Exception {
        JSONArray categories = seed.optJSONArray("newsCategories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("id").equals(id)) {
                return categories.getJSONObject(i);
            }
        }
        return null;
    }

    /** The channel ids user subscribed to; the seed's default ones for a new or absent user. */
    private static List<String> subscribed(Store.User user) throws Exception {
        List<String> ids = user == null ? null : SUBSCRIPTIONS.get(user.id);
        if (ids != null) {
            return ids;
        }
        ids = new ArrayList<>();
        JSONArray categories = seed.optJSONArray("newsCategories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.optBoolean("subscribed") || category.optBoolean("requiredSub")) {
                ids.add(category.getString("id"));
            }
        }
        return ids;
    }
}
