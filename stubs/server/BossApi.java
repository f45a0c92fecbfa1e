// Stand-in for the app's backend: the square (广场, "boss") endpoints: the feed with its filters
// and new-post count, publishing and deleting a post, a post's detail, and the comments and likes
// of a post (and of anything else the app comments on or likes, by its id).
// Tags, content types and relations are operator data from stubs/server/seed-boss.json, as are
// the posts other members made before (their authors are added as accounts); what the app
// publishes, comments and likes is kept here. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_FOUND;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class BossApi {

    /** Post type of a square post (发布广场内容). */
    static final int TYPE_POST = 24;

    private static JSONObject seed = new JSONObject();
    /** Every post, newest first: id, creator (user id), content, type, tagId, pics, createTime. */
    private static final List<JSONObject> POSTS = new ArrayList<>();
    /** The comments of each post id, oldest first. */
    private static final Map<String, List<JSONObject>> COMMENTS = new HashMap<>();
    /** The ids of the users who liked each post id, in the order they liked. */
    private static final Map<String, List<String>> LAUDS = new HashMap<>();

    private BossApi() {
    }

    /** The post of id as stored, or null. */
    public static JSONObject post(String id) {
        synchronized (Store.class) {
            return Store.find(POSTS, "id", id);
        }
    }

    /** The posts whose content holds keywords, newest first, as viewer sees them (全文搜索). */
    static List<JSONObject> search(String keywords, Store.User viewer) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = POSTS.size() - 1; i >= 0; i--) {
            if (POSTS.get(i).optString("content").contains(keywords)) {
                found.add(view(POSTS.get(i), viewer));
            }
        }
        return found;
    }

    /** The posts of the user, newest first. */
    public static List<JSONObject> postsOf(String userId) {
        synchronized (Store.class) {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject post : POSTS) {
                if (post.optString("creator").equals(userId)) {
                    mine.add(post);
                }
            }
            return mine;
        }
    }

    /** The comments of post id as stored, oldest first. */
    public static List<JSONObject> commentsOf(String id) {
        synchronized (Store.class) {
            List<JSONObject> comments = COMMENTS.get(id);
            return comments == null ? new ArrayList<JSONObject>() : new ArrayList<>(comments);
        }
    }

    static void register() throws Exception {
        TopicApi.register();
        ArticleApi.register();
        ShareApi.register();
        EventApi.register();
        QuizApi.register();
        seed = Store.readJson(new File(Backend.DIR, "seed-boss.json"));
        JSONArray members = seed.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            Store.User user = Store.seedAccount(member);
            JSONArray events = member.optJSONArray("events");
            for (int j = 0; events != null && j < events.length(); j++) {
                EventApi.seed(user, events.getJSONObject(j));
            }
            JSONArray posts = member.optJSONArray("posts");
            long now = System.currentTimeMillis();
            for (int j = 0; posts != null && j < posts.length(); j++) {
                JSONObject post = posts.getJSONObject(j);
                add(user, post.optString("content"), post.optInt("tagId"), post.optString("pics"),
                        now - post.optLong("minutesAgo") * 60000L);
            }
        }
        // 省市: the provinces with their cities (childrens, as JSON text) events are held in
        Backend.on("GET", "api/zm/area/city", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray results = new JSONArray();
                JSONArray areas = seed.optJSONArray("areas");
                for (int i = 0; areas != null && i < areas.length(); i++) {
                    JSONObject area = areas.getJSONObject(i);
                    results.put(new JSONObject().put("id", area.getString("id"))
                            .put("name", area.optString("name"))
                            .put("childrens", area.optJSONArray("childrens").toString()));
                }
                return ok("results", results);
            }
        });
        // 广场标签: the tags (results.adds), content types and relations the feed filters by
        Backend.on("GET", "api/zm/tag/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("results", new JSONObject().put("adds", seed.optJSONArray("tags")),
                        "contentTypes", seed.optJSONArray("contentTypes"),
                        "relations", seed.optJSONArray("relations"));
            }
        });
        // 广场列表: page pageNo (pageSize posts) newest first, of type and tagId when given (later
        // pages only posts made before firstQueryTime), with each post's first commentLaud
        // comments and its likers
        Backend.on("GET", "api/zm/boss/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                int pageNo = Math.max(1, call.number("pageNo", 1));
                int shown = Math.max(0, call.number("commentLaud", 3));
                long firstQueryTime = pageNo == 1 ? System.currentTimeMillis()
                        : parseLong(call.param("firstQueryTime"), System.currentTimeMillis());
                Store.User user = call.user();
                List<JSONObject> rows = filter(call, firstQueryTime);
                JSONArray topics = new JSONArray();
                JSONObject comments = new JSONObject();
                JSONObject lauds = new JSONObject();
                for (JSONObject post : call.page(rows, 10)) {
                    String id = post.optString("id");
                    topics.put(view(post, user));
                    JSONArray postComments = new JSONArray();
                    List<JSONObject> all = commentsOf(id);
                    for (int j = all.size() - 1; j >= 0 && postComments.length() < shown; j--) {
                        postComments.put(all.get(j));
                    }
                    comments.put(id, postComments);
                    lauds.put(id, likers(id));
                }
                return ok("results", new JSONObject().put("topics", topics).put("comments", comments)
                        .put("lauds", lauds), "firstQueryTime", firstQueryTime);
            }
        });
        // 广场新帖数: posts made after lastQueryTime (all, and of the filter given), and the
        // comments and likes others left on the user's posts since then
        Backend.on("GET", "api/boss/new-count", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                long since = parseLong(call.param("lastQueryTime"), System.currentTimeMillis());
                Store.User user = call.user();
                int total = 0;
                int screen = 0;
                int messages = 0;
                for (JSONObject post : POSTS) {
                    if (post.getLong("createTime") > since) {
                        total++;
                    }
                    if (user != null && user.id.equals(post.optString("creator"))) {
                        for (JSONObject comment : commentsOf(post.optString("id"))) {
                            if (comment.getLong("createTime") > since
                                    && !user.id.equals(comment.optString("creator"))) {
                                messages++;
                            }
                        }
                    }
                }
                for (JSONObject post : filter(call, Long.MAX_VALUE)) {
                    if (post.getLong("createTime") > since) {
                        screen++;
                    }
                }
                return ok("totalCount", total, "screenCount", screen, "newMessageCount", messages);
            }
        });
        // 发布广场内容: content, tagId and picArr (uploaded picture URLs, comma-separated)
        Backend.on("PUT", "api/zm/w/boss", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String content = call.param("content", "").trim();
                if (content.contains("%")) {
                    content = URLDecoder.decode(content, "UTF-8");
                }
                String pics = call.param("picArr", "").trim();
                if (content.isEmpty() && pics.isEmpty()) {
                    return error(BAD_REQUEST, "内容不能为空");
                }
                JSONObject post = add(user, content, call.number("tagId", 0), pics,
                        System.currentTimeMillis());
                return ok("result", new JSONObject().put("id", post.getString("id"))
                        .put("staticUrl", post.getString("staticUrl")));
            }
        });
        // 广场详情: post id as the user sees it; 38002 when there is none
        Backend.on("GET", "api/zm/boss", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject post = need(post(call.param("id", "")), 38002, "内容不存在或已被删除");
                return ok("results", view(post, call.user()));
            }
        });
        // 删除广场内容: the user's own post topicId, with its comments and likes
        Backend.on("DELETE", "api/zm/w/boss", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject post = need(post(call.param("topicId", "")), NOT_FOUND, "内容不存在");
                if (!user.id.equals(post.optString("creator"))) {
                    return error(BAD_REQUEST, "只能删除自己发布的内容");
                }
                POSTS.remove(post);
                COMMENTS.remove(post.getString("id"));
                LAUDS.remove(post.getString("id"));
                return ok();
            }
        });
        // 评论: a comment on bId, or (commentId) a reply to one of its comments; the answer's
        // result is the new comment's id
        Backend.on("PUT", "api/zm/w/comment", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("bId") || call.missing("content")) {
                    return error(BAD_REQUEST, "缺少 bId 或 content");
                }
                String bId = call.param("bId");
                int id = Store.nextItemId();
                JSONObject comment = new JSONObject().put("commentId", id).put("bId", bId)
                        .put("bType", call.param("bType", "")).put("creator", user.id)
                        .put("creatorName", user.card.optString("name"))
                        .put("creatorLogo", user.card.optString("logo"))
                        .put("content", call.param("content")).put("level", 1)
                        .put("createTime", System.currentTimeMillis());
                JSONObject replied = comment(bId, call.param("commentId", ""));
                if (replied != null) {
                    comment.put("level", 2).put("topCommentId", replied.optInt("commentId"))
                            .put("beReplyedUserId", replied.optString("creator"))
                            .put("beReplyedUserName", replied.optString("creatorName"));
                }
                List<JSONObject> comments = COMMENTS.get(bId);
                if (comments == null) {
                    comments = new ArrayList<>();
                    COMMENTS.put(bId, comments);
                }
                comments.add(comment);
                return ok("result", id);
            }
        });
        // 删除评论: the user's own comment commentId of bId
        Backend.on("DELETE", "api/zm/w/comment", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject comment = need(comment(call.param("bId", ""), call.param("commentId", "")),
                        NOT_FOUND, "评论不存在");
                if (!user.id.equals(comment.optString("creator"))) {
                    return error(BAD_REQUEST, "只能删除自己的评论");
                }
                COMMENTS.get(call.param("bId")).remove(comment);
                return ok();
            }
        });
        // 评论列表: page pageNo (pageSize) of bId's comments, newest first
        Backend.on("GET", "api/zm/comment/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String bId = call.param("bId", call.param("topicId", ""));
                List<JSONObject> all = commentsOf(bId);
                int pageNo = Math.max(1, call.number("pageNo", 1));
                int pageSize = Math.max(1, call.number("pageSize", 15));
                JSONArray results = new JSONArray();
                for (int i = all.size() - 1 - (pageNo - 1) * pageSize;
                        i >= 0 && results.length() < pageSize; i--) {
                    results.put(all.get(i));
                }
                return ok("results", results, "totalCount", all.size());
            }
        });
        // 赞 and 取消赞: the user likes targetId, or no longer
        Backend.Handler laud = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                call.required("targetId", BAD_REQUEST, "缺少 targetId");
                if ("PUT".equals(call.method) && "1".equals(call.param("bType"))) {
                    return PeopleApi.likeCard(call, user);
                }
                List<String> lauds = LAUDS.get(call.param("targetId"));
                if (lauds == null) {
                    lauds = new ArrayList<>();
                    LAUDS.put(call.param("targetId"), lauds);
                }
                lauds.remove(user.id);
                if ("PUT".equals(call.method)) {
                    lauds.add(0, user.id);
                }
                return ok();
            }
        };
        // 赞过的人: page pageNo (pageSize) of the cards of who liked topicId, most recent first
        Backend.on("GET", "api/zm/circle/topic/laudcard", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                List<String> lauds = laudsOf(call.param("topicId", ""));
                JSONArray cards = new JSONArray();
                for (String id : call.page(lauds, 15)) {
                    Store.User user = Store.userById(id);
                    if (user == null) {
                        continue;
                    }
                    boolean showMobile = user.privacy.optInt("mobile", 1) == 1;
                    cards.put(new JSONObject().put("id", user.id).put("userId", user.id)
                            .put("name", user.card.optString("name"))
                            .put("logo", user.card.optString("logo"))
                            .put("mobile", showMobile ? user.username : "")
                            .put("company", user.card.optString("company"))
                            .put("position", user.card.optString("position"))
                            .put("province", user.card.optString("province"))
                            .put("privacy", user.privacy.optInt("mobile", 1)));
                }
                return ok("result", new JSONObject().put("totalCount", lauds.size())
                        .put("cardArr", cards));
            }
        });
        // 分享到广场: a post of type (the kind of what is shared) with the user's comment,
        // tagId and what is shared as its attachment
        Backend.on("PUT", "api/zm/w/boss/share", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("type") || (call.missing("title") && call.missing("link"))) {
                    return error(BAD_REQUEST, "缺少分享的内容");
                }
                JSONObject post = add(user, call.param("content", "").trim(),
                        call.number("tagId", 0), "", System.currentTimeMillis());
                post.put("type", call.number("type", 0));
                JSONObject attachment = new JSONObject();
                for (String name : new String[]{"id", "pic", "title", "desc", "link", "video",
                        "audio", "extType", "circleId", "followerId"}) {
                    if (!call.missing(name)) {
                        attachment.put(name, call.param(name));
                    }
                }
                post.put("attachment", attachment);
                return ok("result", Integer.parseInt(post.getString("id")));
            }
        });
        Backend.on("PUT", "api/zm/w/laud", laud);
        Backend.on("DELETE", "api/zm/w/laud", laud);
    }

    /** The comment commentId of bId, or null. */
    private static JSONObject comment(String bId, String commentId) {
        return Store.find(commentsOf(bId), "commentId", commentId);
    }

    /** The ids of the users who like target id, most recent first. */
    public static List<String> laudsOf(String id) {
        synchronized (Store.class) {
            List<String> lauds = LAUDS.get(id);
            return lauds == null ? new ArrayList<String>() : new ArrayList<>(lauds);
        }
    }

    /** Stores a new post of user, newest first. */
    private static JSONObject add(Store.User user, String content, int tagId, String pics,
            long createTime) throws Exception {
        String id = String.valueOf(Store.nextItemId());
        JSONObject post = new JSONObject().put("id", id).put("creator", user.id)
                .put("content", content).put("type", TYPE_POST).put("tagId", tagId)
                .put("pics", pics).put("createTime", createTime).put("shareNum", 0)
                .put("staticUrl", "https://m.example/zm/boss/" + id);
        int at = 0;
        while (at < POSTS.size() && POSTS.get(at).getLong("createTime") > createTime) {
            at++;
        }
        POSTS.add(at, post);
        return post;
    }

    /** The posts made up to before, newest first, of the type and tagId the call filters by. */
    private static List<JSONObject> filter(Backend.Call call, long before) {
        int type = call.number("type", 0);
        int tagId = call.number("tagId", 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject post : POSTS) {
            if (post.optLong("createTime") <= before
                    && (type <= 0 || post.optInt("type") == type)
                    && (tagId <= 0 || post.optInt("tagId") == tagId)) {
                rows.add(post);
            }
        }
        return rows;
    }

    /** A post as the app reads it, with its author's card and what viewer did with it. */
    static JSONObject view(JSONObject post, Store.User viewer) throws Exception {
        String id = post.getString("id");
        Store.User creator = Store.userById(post.optString("creator"));
        JSONObject card = creator == null ? new JSONObject() : creator.card;
        List<String> lauds = LAUDS.get(id);
        JSONObject view = new JSONObject().put("id", Integer.parseInt(id))
                .put("type", post.optInt("type")).put("content", post.optString("content"))
                .put("tagId", post.optInt("tagId")).put("tagName", tagName(post.optInt("tagId")))
                .put("creator", post.optString("creator"))
                .put("creatorName", card.optString("name"))
                .put("creatorLogo", card.optString("logo"))
                .put("creatorCompany", card.optString("company"))
                .put("creatorPosition", card.optString("position"))
                .put("havePrivacyToView", true)
                .put("createTime", post.getLong("createTime"))
                .put("staticUrl", post.optString("staticUrl"))
                .put("shareNum", post.optInt("shareNum"))
                .put("laudNum", lauds == null ? 0 : lauds.size())
                .put("commentNum", commentsOf(id).size())
                .put("isLaud", viewer != null && lauds != null && lauds.contains(viewer.id) ? 1 : 0)
                .put("laudList", likers(id));
        String pics = post.optString("pics");
        if (post.has("attachment")) {
            view.put("attachment", post.getJSONObject("attachment"));
        } else if (!pics.isEmpty()) {
            JSONArray jPics = new JSONArray();
            for (String pic : pics.split(",")) {
                jPics.put(new JSONObject().put("original", pic.trim()).put("width", 300)
                        .put("height", 300));
            }
            view.put("attachment", new JSONObject().put("pics", jPics));
        }
        return view;
    }

    /** The users who liked post id: their id and name. */
    private static JSONArray likers(String id) throws Exception {
        JSONArray likers = new JSONArray();
        List<String> lauds = LAUDS.get(id);
        for (int i = 0; lauds != null && i < lauds.size(); i++) {
            Store.User user = Store.userById(lauds.get(i));
            likers.put(new JSONObject().put("id", lauds.get(i))
                    .put("name", user == null ? "" : user.card.optString("name")));
        }
        return likers;
    }

    private static String tagName(int tagId) throws Exception {
        JSONArray tags = seed.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (tags.getJSONObject(i).optInt("id") == tagId) {
                return tags.getJSONObject(i).optString("tagName");
            }
        }
        return "";
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
