// Stand-in for the app's backend: the home, check-in and pay-area endpoints (Home's popup and
// splash ads, the live tab's types, banners and lists, my watched lives, a kindergarten
// principal's class-account applications, …) over the shared Store; what only operators set
// comes from stubs/server/seed-home.json. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.ok;

final class HomeApi {

    /** Type of the live tab that lists the lives of my groups (关注). */
    private static final int ATTENTION = 16;
    /** Type of the live tab that lists every live (推荐). */
    private static final int RECOMMEND = 8;

    /** What operators set for the home area: ads, live types, banners by live type. */
    private static JSONObject seed = new JSONObject();
    /** Each principal's kindergarten union (free class accounts, applications), by user name. */
    private static final Map<String, JSONObject> KINDERGARTENS = new HashMap<>();
    /** Ids of the lives each user opened, by user id, the latest first. */
    private static final Map<String, List<String>> BROWSED = new HashMap<>();

    private HomeApi() {
    }

    static void register() throws Exception {
        seed = Store.readJson(new File(Backend.DIR, "seed-home.json"));
        JSONObject kindergartens = seed.optJSONObject("kindergartens");
        JSONArray principals = kindergartens == null ? null : kindergartens.names();
        for (int i = 0; principals != null && i < principals.length(); i++) {
            KINDERGARTENS.put(principals.getString(i),
                    AccountApi.copy(kindergartens.getJSONObject(principals.getString(i))));
        }
        // 首页弹屏广告和启动页广告, as operators set them
        Backend.on("GET", "api/zm/advertisement/typeinfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("result", AccountApi.copy(seed.optJSONObject("advertisement")));
            }
        });
        // 直播类型: the live tab's types, as operators set them
        Backend.on("GET", "api/zm/live/type/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray types = seed.optJSONArray("liveTypes");
                return ok("topResults", types == null ? new JSONArray() : new JSONArray(types.toString()),
                        "lastQueryTime", seed.optLong("liveTypesTime"));
            }
        });
        // 直播列表 of a type: 关注 (oper 16) the lives of my groups, 推荐 every live, any other
        // type the lives tagged with it; newest first, by pages
        Backend.Handler lives = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                String typeId = call.param("typeId", "0");
                int type = typeOf(typeId);
                List<JSONObject> found = new ArrayList<>();
                for (int i = LiveApi.LIVES.size() - 1; i >= 0; i--) {
                    JSONObject live = LiveApi.LIVES.get(i);
                    GroupApi.Group group = GroupApi.group(live.optString("bizId"));
                    boolean mine = user != null && (user.id.equals(live.optString("creator"))
                            || group != null && group.members.containsKey(user.id));
                    if (call.number("oper", 4) == ATTENTION ? mine : type == RECOMMEND
                            || ("," + live.optString("liveTypeIds") + ",").contains("," + typeId + ",")) {
                        JSONObject item = AccountApi.copy(live);
                        if (group != null) {
                            item.put("bizName", group.fields.optString("name"));
                            item.put("bizLogo", group.fields.optString("logo"));
                        }
                        found.add(item);
                    }
                }
                int size = call.number("pageSize", 15);
                int from = (Math.max(1, call.number("pageNo", 1)) - 1) * size;
                JSONArray page = new JSONArray();
                for (int i = from; i < found.size() && i < from + size; i++) {
                    page.put(found.get(i));
                }
                // the second home's list reads the same page as "results"
                return ok("lives", page, "results", page, "typeLastUpdateTime", seed.optLong("liveTypesTime"),
                        "firstQueryTime", System.currentTimeMillis());
            }
        };
        Backend.on("GET", "api/zm/v2/live/list", lives);
        Backend.on("GET", "api/v2/live/list", lives);
        // 轮播广告 of a live type (liveType), or of my groups' feed (attentionFlag 1), as operators
        // set them
        Backend.on("GET", "api/zm/ad-scene", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject banners = seed.optJSONObject("banners");
                JSONArray results = banners == null ? null : banners.optJSONArray(
                        "1".equals(call.param("attentionFlag")) ? "attention" : call.param("liveType", ""));
                return ok("results", results == null ? new JSONArray() : new JSONArray(results.toString()));
            }
        });
        // 幼儿园联盟: the principal's free class accounts left and the applications waiting
        Backend.on("GET", "api/relay/union/free-num", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject union = KINDERGARTENS.get(user.username);
                if (union == null) {
                    return ok();
                }
                JSONObject result = AccountApi.copy(union);
                JSONArray waiting = new JSONArray();
                JSONArray all = union.optJSONArray("listVo");
                for (int i = 0; all != null && i < all.length(); i++) {
                    if (all.getJSONObject(i).optInt("examineState") == 0) {
                        waiting.put(all.getJSONObject(i));
                    }
                }
                return ok("result", result.put("listVo", waiting));
            }
        });
        // 班级号审核: the principal allows (1) or refuses (-1) a waiting application; an allowed
        // class takes one of the free class accounts
        Backend.on("POST", "api/w/relay/union/kindergarten-audit-result", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                int state = call.number("examineState", 0);
                if (state != 1 && state != -1) {
                    return error(BAD_REQUEST, "审核结果不对");
                }
                JSONObject union = KINDERGARTENS.get(user.username);
                JSONArray all = union == null ? null : union.optJSONArray("listVo");
                for (int i = 0; all != null && i < all.length(); i++) {
                    JSONObject apply = all.getJSONObject(i);
                    if (apply.optString("examineId").equals(call.param("examineId"))
                            && apply.optInt("examineState") == 0) {
                        if (state == 1 && union.optInt("surplusFreeCount") < 1) {
                            return error(BAD_REQUEST, "免费班级号已用完");
                        }
                        apply.put("examineState", state);
                        if (state == 1) {
                            union.put("surplusFreeCount", union.optInt("surplusFreeCount") - 1);
                        }
                        return ok();
                    }
                }
                return error(BAD_REQUEST, "申请不存在或已审核");
            }
        });
        // 全文搜索: groups (type 15) by name or introduction, lives (27, of one group when
        // circleId is given) by title, BOSS posts (24) by content, newest first
        Backend.on("GET", "api/zm/search", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String keywords = call.param("keywords", "").trim();
                // The search bar and the search page each encode the keywords once more than
                // the form does.
                for (int i = 0; i < 2 && keywords.contains("%"); i++) {
                    keywords = java.net.URLDecoder.decode(keywords, "UTF-8");
                }
                if (keywords.isEmpty()) {
                    return error(BAD_REQUEST, "请输入关键词");
                }
                List<JSONObject> found = new ArrayList<>();
                if ("15".equals(call.param("type"))) {
                    synchronized (GroupApi.GROUPS) {
                        for (GroupApi.Group group : GroupApi.GROUPS) {
                            if (group.fields.optString("name").contains(keywords)
                                    || group.fields.optString("introduce").contains(keywords)) {
                                found.add(GroupApi.listItem(group, call.user() == null ? null
                                        : group.members.get(call.user().id)));
                            }
                        }
                    }
                } else if ("24".equals(call.param("type"))) {
                    found.addAll(BossApi.search(keywords, call.user()));
                } else if ("27".equals(call.param("type"))) {
                    for (int i = LiveApi.LIVES.size() - 1; i >= 0; i--) {
                        JSONObject live = LiveApi.LIVES.get(i);
                        // one group's lives when circleId is given (a group's live search)
                        if (live.optString("title").contains(keywords) && (call.missing("circleId")
                                || call.param("circleId").equals(live.optString("bizId")))) {
                            JSONObject item = AccountApi.copy(live);
                            GroupApi.Group group = GroupApi.group(live.optString("bizId"));
                            item.put("bizName", group == null ? "" : group.fields.optString("name"));
                            found.add(item);
                        }
                    }
                }
                int size = call.number("pageSize", 25);
                int from = (Math.max(1, call.number("pageNo", 1)) - 1) * size;
                JSONArray page = new JSONArray();
                for (int i = from; i < found.size() && i < from + size; i++) {
                    page.put(found.get(i));
                }
                return ok("results", page);
            }
        });
        // 打卡海报: the poster groups (templates and texts) operators set for check-ins
        Backend.on("GET", "restful/posterProxyService/getCategoryResourcePackage", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray posters = seed.optJSONArray("signinPosters");
                return ok("result", posters == null ? new JSONArray() : new JSONArray(posters.toString()));
            }
        });
        // 观看记录: the lives I opened, the latest first
        Backend.on("POST", "restful/biProxyService/user/liveBrowse", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONArray list = new JSONArray();
                List<String> ids = BROWSED.get(user.id);
                for (int i = 0; ids != null && i < ids.size() && i < call.number("pageSize", 10); i++) {
                    JSONObject live = LiveApi.find(ids.get(i));
                    if (live != null) {
                        list.put(new JSONObject().put("id", live.getInt("id"))
                                .put("title", live.optString("title"))
                                .put("pic", live.optString("pic"))
                                .put("circleId", live.optString("bizId"))
                                .put("liveState", live.optInt("liveState"))
                                .put("liveSource", live.optInt("liveSource")));
                    }
                }
                return ok("result", new JSONObject().put("liveList", list));
            }
        });
    }

    /** Notes that user opened the live, for the watch record. */
    static void browsed(Store.User user, JSONObject live) {
        if (user == null) {
            return;
        }
        List<String> ids = BROWSED.get(user.id);
        if (ids == null) {
            ids = new ArrayList<>();
            BROWSED.put(user.id, ids);
        }
        String id = String.valueOf(live.optInt("id"));
        ids.remove(id);
        ids.add(0, id);
    }

    /** The live type operators set under that id, or null. */
    static JSONObject liveType(String typeId) {
        JSONArray types = seed.optJSONArray("liveTypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            if (typeId.equals(types.optJSONObject(i).optString("id"))) {
                return types.optJSONObject(i);
            }
        }
        return null;
    }

    /** The type (16 关注, 8 推荐, …) of the live type of that id, or 0. */
    private static int typeOf(String typeId) {
        JSONArray types = seed.optJSONArray("liveTypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject type = types.optJSONObject(i);
            if (typeId.equals(type.optString("id"))) {
                return type.optInt("type");
            }
        }
        return 0;
    }
}
