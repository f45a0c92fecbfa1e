// Stand-in for the app's backend: the home, check-in and pay-area endpoints (Home's popup and
// splash ads, the live tab's types, banners and lists, my watched lives, …) over the shared
// Store; what only operators set comes from stubs/server/seed-home.json. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.NOT_SIGNED_IN;
import static server.Backend.error;
import static server.Backend.ok;

final class HomeApi {

    /** Type of the live tab that lists the lives of my groups (关注). */
    private static final int ATTENTION = 16;
    /** Type of the live tab that lists every live (推荐). */
    private static final int RECOMMEND = 8;

    /** What operators set for the home area: ads, live types, banners by live type. */
    private static JSONObject seed = new JSONObject();
    /** Ids of the lives each user opened, by user id, the latest first. */
    private static final Map<String, List<String>> BROWSED = new HashMap<>();

    private HomeApi() {
    }

    static void register() throws Exception {
        seed = load(new File(Backend.DIR, "seed-home.json"));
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
                return ok("lives", page, "typeLastUpdateTime", seed.optLong("liveTypesTime"),
                        "firstQueryTime", System.currentTimeMillis());
            }
        };
        Backend.on("GET", "api/zm/v2/live/list", lives);
        Backend.on("GET", "api/v2/live/list", lives);
        // 轮播广告 of a live type (liveType), as operators set them
        Backend.on("GET", "api/zm/ad-scene", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject banners = seed.optJSONObject("banners");
                JSONArray results = banners == null ? null
                        : banners.optJSONArray(call.param("liveType", ""));
                return ok("results", results == null ? new JSONArray() : new JSONArray(results.toString()));
            }
        });
        // 观看记录: the lives I opened, the latest first
        Backend.on("POST", "restful/biProxyService/user/liveBrowse", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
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

    private static JSONObject load(File file) throws Exception {
        if (!file.isFile()) {
            return new JSONObject();
        }
        InputStream in = new FileInputStream(file);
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
            return new JSONObject(new String(bytes, 0, read, "UTF-8"));
        } finally {
            in.close();
        }
    }
}
