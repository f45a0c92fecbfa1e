// Stand-in for the app's backend: a group's articles (m.news.example/api/news/…): publish, edit,
// delete, a group's list, an article's detail as the reader may see it and the read password
// check. Articles are kept here as the app's requests make them. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_FOUND;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class ArticleApi {

    /** Read permissions (redAuth) as the app sends them: all, members, password. */
    static final int READ_ALL = 1;
    static final int READ_MEMBERS = 2;
    static final int READ_PASSWORD = 8;
    /** Code of the answer about an article that is no more (the app shows it as deleted). */
    static final int DELETED = 11992;

    /** The fields of an article the app sends and reads back. */
    private static final String[] FIELDS = {"title", "content", "contents", "pic", "password",
            "price", "redAuth", "redVipData", "seeState", "source", "sourceType", "type",
            "specialIds"};

    /** Every article, newest first. */
    static final List<JSONObject> ARTICLES = new ArrayList<>();
    /** The ids of the articles each user unlocked with their password, by user id. */
    private static final Map<String, List<String>> UNLOCKED = new HashMap<>();

    private ArticleApi() {
    }

    /** The article of id as stored, or null. */
    public static JSONObject article(String id) {
        synchronized (Store.class) {
            return Store.find(ARTICLES, "id", id);
        }
    }

    static void register() {
        // 发布文章: a new article in circleId, by its creator or a manager
        Backend.on("PUT", "api/news/extranet", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        NOT_FOUND, "社群不存在");
                if (!editor(group, user)) {
                    return error(BAD_REQUEST, "没有发布文章的权限");
                }
                if (call.missing("title") || call.missing("content")) {
                    return error(BAD_REQUEST, "标题和内容不能为空");
                }
                String id = String.valueOf(Store.nextItemId());
                JSONObject article = new JSONObject().put("id", id).put("circleId", group.id)
                        .put("ctUserId", user.id).put("author", user.card.optString("name"))
                        .put("createTime", System.currentTimeMillis())
                        .put("newShareUrl", "https://m.sharehost.example/statics/html/arthome.html?id=" + id)
                        .put("readNum", 0).put("shareNum", 0);
                copy(call, article);
                ARTICLES.add(0, article);
                return ok("results", new JSONObject().put("id", id)
                        .put("newShareUrl", article.getString("newShareUrl")));
            }
        });
        // 修改文章: the fields sent replace those of article id
        Backend.on("POST", "api/news/extranet", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject article = need(article(call.param("id", "")), NOT_FOUND, "文章不存在");
                GroupApi.Group group = GroupApi.group(article.optString("circleId"));
                if (!user.id.equals(article.optString("ctUserId"))
                        && (group == null || !editor(group, user))) {
                    return error(BAD_REQUEST, "没有修改文章的权限");
                }
                copy(call, article);
                return ok("results", new JSONObject().put("id", article.getString("id"))
                        .put("newShareUrl", article.getString("newShareUrl")));
            }
        });
        // 删除文章: newsId, by its author or the group's creator or a manager
        Backend.on("DELETE", "api/news/extranet", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject article = need(article(call.param("newsId", "")), NOT_FOUND, "文章不存在");
                GroupApi.Group group = GroupApi.group(article.optString("circleId"));
                if (!user.id.equals(article.optString("ctUserId"))
                        && (group == null || !editor(group, user))) {
                    return error(BAD_REQUEST, "没有删除文章的权限");
                }
                ARTICLES.remove(article);
                return ok();
            }
        });
        // 文章列表: page pageNo (pageSize) of circleId's articles, newest first; queryType 11 the
        // ones the user may read
        Backend.on("GET", "api/news/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String circleId = call.param("circleId", "");
                boolean readable = "11".equals(call.param("queryType"));
                Store.User user = call.user();
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject article : ARTICLES) {
                    if (circleId.equals(article.optString("circleId"))
                            && (!readable || mayRead(article, user))) {
                        rows.add(article);
                    }
                }
                JSONArray results = new JSONArray();
                for (JSONObject article : call.page(rows, 10)) {
                    results.put(new JSONObject().put("id", article.getString("id"))
                            .put("bizId", article.optString("circleId"))
                            .put("cicrcleId", article.optString("circleId"))
                            .put("ctUserId", article.optString("ctUserId"))
                            .put("title", article.optString("title"))
                            .put("pic", article.optString("pic"))
                            .put("type", article.optInt("type", 1))
                            .put("sourceType", article.optInt("sourceType"))
                            .put("redAuth", article.optString("redAuth", String.valueOf(READ_ALL)))
                            .put("createTimeLong", article.getLong("createTime"))
                            .put("newShareUrl", article.optString("newShareUrl")));
                }
                return ok("results", results);
            }
        });
        // 文章详情: article newsId (or the news item newsId of the channels and series); its
        // content only when the user may read it (isPower 1), else the trial text (contents)
        Backend.on("GET", "api/news/detail", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String id = call.param("newsId", "");
                JSONObject article = article(id);
                article = need(article != null ? article : ContentApi.article(id), DELETED,
                        "文章不存在或已被删除");
                boolean may = mayRead(article, call.user());
                article.put("readNum", article.optInt("readNum") + 1);
                JSONObject results = new JSONObject(article.toString());
                results.remove("password");
                results.put("isPower", may ? "1" : "0");
                if (!may) {
                    results.put("content", article.optString("contents"));
                }
                return ok("results", results);
            }
        });
        // 文章密码验证: newsPasd against the article's password (newsPasd true or false); with the
        // right one the user may read it, and the answer carries its content
        Backend.on("POST", "api/news/extranet/check", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject article = need(article(call.param("newsId", "")), NOT_FOUND, "文章不存在");
                if (!article.optString("password").equals(call.param("newsPasd", ""))) {
                    return ok("results", new JSONObject().put("newsPasd", false).put("content", ""));
                }
                List<String> mine = UNLOCKED.get(user.id);
                if (mine == null) {
                    mine = new ArrayList<>();
                    UNLOCKED.put(user.id, mine);
                }
                mine.add(article.getString("id"));
                return ok("results", new JSONObject().put("newsPasd", true)
                        .put("content", article.optString("content")));
            }
        });
    }

    /** The creator or a manager of group. */
    private static boolean editor(GroupApi.Group group, Store.User user) {
        Integer role = group.members.get(user.id);
        return role != null && role < GroupApi.MEMBER;
    }

    /** Whether user may read article: its author, anyone, a member, or who gave its password. */
    private static boolean mayRead(JSONObject article, Store.User user) {
        int redAuth = article.optInt("redAuth", READ_ALL);
        if (redAuth == READ_ALL || redAuth == 0) {
            return true;
        }
        if (user == null) {
            return false;
        }
        if (user.id.equals(article.optString("ctUserId"))) {
            return true;
        }
        GroupApi.Group group = GroupApi.group(article.optString("circleId"));
        if (redAuth == READ_MEMBERS) {
            return group != null && group.members.containsKey(user.id);
        }
        if (redAuth == READ_PASSWORD) {
            List<String> mine = UNLOCKED.get(user.id);
            return mine != null && mine.contains(article.optString("id"));
        }
        // paid, VIP and follow permissions: only what the payment stand-in never grants
        return false;
    }

    private static void copy(Backend.Call call, JSONObject article) throws Exception {
        for (String field : FIELDS) {
            if (call.param(field) != null) {
                article.put(field, call.param(field));
            }
        }
    }
}
