// Stand-in for the app's backend: a group's live categories (分类): list, add (top level or child),
// rename, delete, reorder, and the categories given to lives; the categories are kept here, made
// by earlier requests, and a live's categories are kept on the live (liveTypeIds). See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_SIGNED_IN;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

final class LiveTypeApi {

    /** A category name may have this many characters at most (the app allows 10 words). */
    static final int MAX_NAME = 20;
    /** Names the system keeps for itself. */
    static final String[] RESERVED = {"全部", "其他"};

    /** The categories (id, name, pId, order, rank, type) of each group, by group id, in order. */
    static final Map<String, List<JSONObject>> TYPES = new HashMap<>();
    /** Each group's system categories: 全部 (type 2), listed first, and 其他 (type 3), last. */
    static final Map<String, JSONObject[]> SYSTEM = new HashMap<>();

    private LiveTypeApi() {
    }

    static void register() {
        // 直播分类列表: the group's categories, parents and children, each with its lives' count
        Backend.Handler list = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                JSONArray results = new JSONArray();
                List<JSONObject> types = new ArrayList<>();
                JSONObject[] system = system(call.param("circleId"));
                types.add(system[0]);
                types.addAll(types(call.param("circleId")));
                types.add(system[1]);
                synchronized (TYPES) {
                    for (int i = 0; i < types.size(); i++) {
                        JSONObject type = new JSONObject(types.get(i).toString());
                        type.put("order", i + 1);
                        type.put("contentCount", count(call.param("circleId"), type.getLong("id")));
                        results.put(type);
                    }
                }
                return ok("results", results);
            }
        };
        Backend.on("GET", "api/zm/live/circle/type/list", list);
        // the same list as a group home's live tab and its live-type module ask for it
        Backend.on("GET", "api/zm/classifies/type/list", list);
        // 添加分类 (pid for a child): answers the new category; a parent's first child comes with
        // the parent's own 全部 (type 2) and 其他 (type 3), as the top level has them, answered
        // before it (the app puts the type 2 entry first, the type 3 one last and the child before
        // the last)
        Backend.on("PUT", "api/zm/w/live/circle/type", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject refused = refuse(call);
                if (refused != null) {
                    return refused;
                }
                String name = call.param("name").trim();
                List<JSONObject> types = types(call.param("circleId"));
                synchronized (types) {
                    long pId = Long.parseLong(call.param("pid", "0").trim());
                    if (pId != 0 && (find(types, pId) == null || find(types, pId).getLong("pId") != 0)) {
                        return error(BAD_REQUEST, "上级分类不存在");
                    }
                    for (JSONObject type : types) {
                        if (type.getLong("pId") == pId && type.getString("name").equals(name)) {
                            return error(BAD_REQUEST, "分类已存在");
                        }
                    }
                    JSONArray results = new JSONArray();
                    if (pId != 0 && children(types, pId).isEmpty()) {
                        for (int i = 0; i < 2; i++) {
                            JSONObject system = new JSONObject().put("id", Store.nextItemId())
                                    .put("name", RESERVED[i]).put("pId", pId).put("rank", 2).put("type", 2 + i);
                            types.add(system);
                            results.put(system);
                        }
                    }
                    JSONObject type = new JSONObject().put("id", Store.nextItemId()).put("name", name)
                            .put("pId", pId).put("rank", pId == 0 ? 1 : 2).put("type", 1);
                    types.add(type);
                    return ok("results", results.put(type));
                }
            }
        });
        // 修改分类名称
        Backend.on("POST", "api/zm/w/live/circle/type", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject refused = refuse(call);
                if (refused != null) {
                    return refused;
                }
                List<JSONObject> types = types(call.param("circleId"));
                synchronized (types) {
                    JSONObject type = need(find(types, Long.parseLong(call.param("typeId", "0").trim())),
                            BAD_REQUEST, "分类不存在");
                    type.put("name", call.param("name").trim());
                }
                return ok();
            }
        });
        // 删除分类 (typeIds, comma-separated) with their children; a parent's last child takes the
        // parent's 全部 and 其他 with it
        Backend.on("DELETE", "api/zm/w/live/circle/type", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                need(manager(call), call.user() == null ? NOT_SIGNED_IN : BAD_REQUEST, "没有权限");
                List<JSONObject> types = types(call.param("circleId"));
                synchronized (types) {
                    List<JSONObject> gone = new ArrayList<>();
                    for (String id : call.param("typeIds", "").split(",")) {
                        JSONObject type = need(id.trim().isEmpty() ? null : find(types, Long.parseLong(id.trim())),
                                BAD_REQUEST, "分类不存在");
                        gone.add(type);
                        for (JSONObject child : types) {
                            if (child.getLong("pId") == type.getLong("id")) {
                                gone.add(child);
                            }
                        }
                    }
                    types.removeAll(gone);
                    for (JSONObject type : new ArrayList<>(gone)) {
                        long pId = type.getLong("pId");
                        if (pId != 0 && find(types, pId) != null && children(types, pId).isEmpty()) {
                            for (JSONObject system : new ArrayList<>(types)) {
                                if (system.getLong("pId") == pId) {
                                    types.remove(system);
                                }
                            }
                        }
                    }
                }
                return ok();
            }
        });
        // 分类排序: the categories of typeIds (comma-separated; children of pId when given) take
        // that order
        Backend.on("POST", "api/zm/w/live/circle/type/order", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                need(manager(call), call.user() == null ? NOT_SIGNED_IN : BAD_REQUEST, "没有权限");
                List<JSONObject> types = types(call.param("circleId"));
                synchronized (types) {
                    List<JSONObject> ordered = new ArrayList<>();
                    for (String id : call.param("typeIds", "").split(",")) {
                        JSONObject type = need(id.trim().isEmpty() ? null : find(types, Long.parseLong(id.trim())),
                                BAD_REQUEST, "分类不存在");
                        ordered.add(type);
                    }
                    List<JSONObject> rest = new ArrayList<>(types);
                    rest.removeAll(ordered);
                    types.clear();
                    types.addAll(ordered);
                    types.addAll(rest);
                }
                return ok();
            }
        });
        // 直播设置分类: the lives of liveIds take the categories of typeIds (both comma-separated)
        Backend.on("POST", "api/zm/w/live/circle/typeof", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                need(manager(call), call.user() == null ? NOT_SIGNED_IN : BAD_REQUEST, "没有权限");
                List<JSONObject> types = types(call.param("circleId"));
                StringBuilder ids = new StringBuilder();
                synchronized (types) {
                    for (String id : call.param("typeIds", "").split(",")) {
                        if (id.trim().isEmpty()) {
                            continue;
                        }
                        if (find(types, Long.parseLong(id.trim())) == null) {
                            return error(BAD_REQUEST, "分类不存在");
                        }
                        ids.append(ids.length() > 0 ? "," : "").append(id.trim());
                    }
                }
                List<JSONObject> lives = new ArrayList<>();
                for (String id : call.param("liveIds", "").split(",")) {
                    JSONObject live = LiveApi.find(id.trim());
                    if (live == null || !call.param("circleId").equals(live.optString("bizId"))) {
                        return error(BAD_REQUEST, "直播不存在");
                    }
                    lives.add(live);
                }
                for (JSONObject live : lives) {
                    live.put("liveTypeIds", ids.toString());
                }
                return ok();
            }
        });
    }

    /** Why a category may not be added or renamed (no right, no name, a reserved one), or null. */
    private static JSONObject refuse(Backend.Call call) {
        if (manager(call) == null) {
            return error(call.user() == null ? NOT_SIGNED_IN : BAD_REQUEST, "没有权限");
        }
        String name = call.param("name", "").trim();
        if (name.isEmpty()) {
            return error(BAD_REQUEST, "内容不能为空");
        }
        if (name.length() > MAX_NAME) {
            return error(BAD_REQUEST, "分类名称过长");
        }
        for (String reserved : RESERVED) {
            if (reserved.equals(name)) {
                return error(BAD_REQUEST, "“" + name + "”是系统分类，不可以创建。");
            }
        }
        return null;
    }

    /** The caller, when a creator or manager of circleId; else null. */
    private static Store.User manager(Backend.Call call) {
        Store.User user = call.user();
        GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
        Integer role = user == null || group == null ? null : group.members.get(user.id);
        return role != null && role < GroupApi.MEMBER ? user : null;
    }

    private static JSONObject[] system(String circleId) throws Exception {
        synchronized (SYSTEM) {
            JSONObject[] system = SYSTEM.get(circleId);
            if (system == null) {
                system = new JSONObject[2];
                for (int i = 0; i < 2; i++) {
                    system[i] = new JSONObject().put("id", Store.nextItemId()).put("name", RESERVED[i])
                            .put("pId", 0).put("rank", 1).put("type", 2 + i);
                }
                SYSTEM.put(circleId, system);
            }
            return system;
        }
    }

    private static List<JSONObject> types(String circleId) {
        synchronized (TYPES) {
            List<JSONObject> types = TYPES.get(circleId);
            if (types == null) {
                types = new ArrayList<>();
                TYPES.put(circleId, types);
            }
            return types;
        }
    }

    private static JSONObject find(List<JSONObject> types, long id) throws Exception {
        for (JSONObject type : types) {
            if (type.getLong("id") == id) {
                return type;
            }
        }
        return null;
    }

    /** The categories under pId that a manager made (not its 全部 and 其他). */
    private static List<JSONObject> children(List<JSONObject> types, long pId) throws Exception {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject type : types) {
            if (type.getLong("pId") == pId && type.getInt("type") == 1) {
                children.add(type);
            }
        }
        return children;
    }

    /** How many lives of the group carry the category. */
    private static int count(String circleId, long typeId) {
        int count = 0;
        synchronized (LiveApi.LIVES) {
            for (JSONObject live : LiveApi.LIVES) {
                if (circleId.equals(live.optString("bizId")) && ("," + live.optString("liveTypeIds")
                        + ",").contains("," + typeId + ",")) {
                    count++;
                }
            }
        }
        return count;
    }
}
