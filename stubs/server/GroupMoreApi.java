// Stand-in for the app's backend: the group management endpoints beyond GroupApi (members:
// search, admins, mute, blacklist, live and wallet rights) over the groups GroupApi keeps; the
// accounts these jobs meet come from stubs/server/seed-groupmore.json. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_SIGNED_IN;
import static server.Backend.error;
import static server.Backend.ok;

final class GroupMoreApi {

    /** Roles as GroupApi keeps them: 0 creator, 1 manager, 2 member. */
    static final int MANAGER = 1;
    /** Live rights bits as the app reads them: video, audio, mini video, doc video. */
    private static final int[][] LIVE_BITS = {{1, 1}, {2, 2}, {4, 4}, {5, 8}};

    /** What each group's managers set for its members, by group id. */
    static final Map<String, Rights> RIGHTS = new HashMap<>();
    /** Each group's VIP types (会员类型) as created, by group id. */
    static final Map<String, List<JSONObject>> VIP_TYPES = new HashMap<>();
    /** Each group's VIP members: user id to {productId, createTime, expirationTime}. */
    static final Map<String, Map<String, JSONObject>> VIPS = new HashMap<>();
    /** Periods a VIP type may be sold for, from the seed (operators set them). */
    static JSONArray sTimeRules = new JSONArray();

    private GroupMoreApi() {
    }

    /** Muted, blacklisted, live rights (bits) and wallet rights of one group's members. */
    static final class Rights {
        final Set<String> gags = new LinkedHashSet<>();
        final Set<String> black = new LinkedHashSet<>();
        final Map<String, Integer> live = new LinkedHashMap<>();
        final Set<String> bills = new LinkedHashSet<>();
    }

    static void register() throws Exception {
        loadSeed(new File(Backend.DIR, "seed-groupmore.json"));
        registerVip();
        // 成员列表 (管理): as GroupApi's member-list, with who is muted and who has which rights
        Backend.on("GET", "api/zm/v2/circle/member-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                int pageNo = Math.max(1, call.number("pageNo", 1));
                int pageSize = Math.max(1, call.number("pageSize", 20));
                Rights rights = rights(group);
                List<String> ids = new ArrayList<>(group.members.keySet());
                JSONArray userTypes = new JSONArray();
                for (int role = GroupApi.CREATOR; role < GroupApi.MEMBER; role++) {
                    for (String id : ids) {
                        if (group.members.get(id) == role) {
                            userTypes.put(id);
                        }
                    }
                }
                JSONArray adds = new JSONArray();
                for (int i = (pageNo - 1) * pageSize; i < ids.size() && i < pageNo * pageSize; i++) {
                    Store.User member = Store.userById(ids.get(i));
                    if (member != null) {
                        adds.put(member(member));
                    }
                }
                JSONArray[] live = new JSONArray[LIVE_BITS.length];
                for (int b = 0; b < LIVE_BITS.length; b++) {
                    live[b] = new JSONArray();
                    for (Map.Entry<String, Integer> e : rights.live.entrySet()) {
                        if ((e.getValue() & LIVE_BITS[b][1]) != 0) {
                            live[b].put(e.getKey());
                        }
                    }
                }
                return ok("result", new JSONObject()
                        .put("adds", adds)
                        .put("userTypes", userTypes)
                        .put("authStates", new JSONArray())
                        .put("gags", new JSONArray(rights.gags))
                        .put("liveAuths", live[0])
                        .put("audioLiveAuths", live[1])
                        .put("miniVideoAuths", live[2])
                        .put("imgLiveAuths", live[3])
                        .put("vips", new JSONArray())
                        .put("billAuths", new JSONArray(rights.bills)));
            }
        });
        // 搜索成员: members whose name or mobile holds the keyword
        Backend.on("GET", "api/zm/circle/member/solr-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                // the app's search box sends the keyword URL-encoded once more
                String keyword = URLDecoder.decode(call.param("keyword", ""), "UTF-8").trim();
                JSONArray result = new JSONArray();
                for (String id : group.members.keySet()) {
                    Store.User member = Store.userById(id);
                    if (member != null && (member.card.optString("name").contains(keyword)
                            || member.username.contains(keyword))) {
                        result.put(member(member));
                    }
                }
                return ok("result", result);
            }
        });
        // 成员管理: 7/8 set or cancel a manager, 9/10 mute or unmute, 13/14 blacklist or take off;
        // only a manager above the member's role
        Backend.on("POST", "api/zm/w/circle/member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                if (call.missing("ids")) {
                    return error(BAD_REQUEST, "缺少 ids");
                }
                int type = call.number("type", 0);
                Integer mine = group.members.get(user.id);
                if (mine == null || mine >= GroupApi.MEMBER
                        || ((type == 7 || type == 8) && mine != GroupApi.CREATOR)) {
                    return error(BAD_REQUEST, "没有权限");
                }
                Rights rights = rights(group);
                for (String raw : call.param("ids").split(",")) {
                    String id = raw.trim();
                    Integer role = group.members.get(id);
                    if (type == 14) {
                        rights.black.remove(id);
                        continue;
                    }
                    if (role == null) {
                        return error(BAD_REQUEST, "该用户不是社群成员");
                    }
                    if (mine >= role) {
                        return error(BAD_REQUEST, "没有权限");
                    }
                    if (type == 7 || type == 8) {
                        group.members.put(id, type == 7 ? MANAGER : GroupApi.MEMBER);
                    } else if (type == 9) {
                        rights.gags.add(id);
                    } else if (type == 10) {
                        rights.gags.remove(id);
                    } else if (type == 13) {
                        group.members.remove(id);
                        rights.black.add(id);
                    } else {
                        return error(BAD_REQUEST, "不支持的操作");
                    }
                }
                return ok();
            }
        });
        // 成员在群内的权限
        Backend.on("GET", "api/v2/circle/member/circle-rights", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                Rights rights = rights(group);
                JSONArray results = new JSONArray();
                for (String raw : call.param("userIds", "").split(",")) {
                    String id = raw.trim();
                    Integer role = group.members.get(id);
                    if (role == null) {
                        continue;
                    }
                    Integer live = rights.live.get(id);
                    results.put(new JSONObject()
                            .put("userId", id)
                            .put("circleId", group.id)
                            .put("userType", role)
                            .put("liveAuth", live == null ? 0 : live)
                            .put("gag", rights.gags.contains(id) ? 2 : 0)
                            .put("addTime", group.fields.optLong("createTime"))
                            .put("vip", 0)
                            .put("billAuth", rights.bills.contains(id) ? 1 : 0)
                            .put("authState", 0));
                }
                return ok("results", results);
            }
        });
        // 直播权限: type 1 grants, 0 takes back; liveType 1 video, 2 audio, 4 mini video, 5 doc video
        Backend.on("POST", "api/zm/w/circle/live-auth", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = managed(call);
                if (group == null) {
                    return error(BAD_REQUEST, "没有权限");
                }
                String id = call.param("targetId", "");
                if (!group.members.containsKey(id)) {
                    return error(BAD_REQUEST, "该用户不是社群成员");
                }
                int bit = 0;
                for (int[] b : LIVE_BITS) {
                    if (b[0] == call.number("liveType", 0)) {
                        bit = b[1];
                    }
                }
                if (bit == 0) {
                    return error(BAD_REQUEST, "不支持的直播类型");
                }
                Rights rights = rights(group);
                Integer live = rights.live.get(id);
                int now = live == null ? 0 : live;
                rights.live.put(id, call.number("type", 0) == 1 ? now | bit : now & ~bit);
                return ok();
            }
        });
        // 钱包权限: bizType 1 grants, 2 takes back
        Backend.on("POST", "api/zm/w/circle/bill-auth", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = managed(call);
                if (group == null || group.members.get(call.user().id) != GroupApi.CREATOR) {
                    return error(BAD_REQUEST, "没有权限");
                }
                String id = call.param("authUserId", "");
                if (!group.members.containsKey(id)) {
                    return error(BAD_REQUEST, "该用户不是社群成员");
                }
                if (call.number("bizType", 0) == 1) {
                    rights(group).bills.add(id);
                } else {
                    rights(group).bills.remove(id);
                }
                return ok();
            }
        });
        // 禁言成员列表
        Backend.on("GET", "api/circle/member/gags", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                return ok("results", users(rights(group).gags));
            }
        });
        // 黑名单
        Backend.on("GET", "api/zm/circle/member-blacklist", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                JSONArray results = users(rights(group).black);
                return ok("results", results, "totalCount", results.length());
            }
        });
    }

    private static void registerVip() {
        // 会员有效期选项
        Backend.on("GET", "api/vip/timerule", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("result", sTimeRules);
            }
        });
        // 创建会员类型: name, description, fee rules (body), count, discount, pictures
        Backend.on("PUT", "api/w/vip/*/product", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = managedAt(call, 3);
                if (group == null) {
                    return error(BAD_REQUEST, "没有权限");
                }
                JSONObject product = new JSONObject()
                        .put("productId", String.valueOf(Store.nextItemId()))
                        .put("circleId", group.id)
                        .put("type", 1);
                JSONObject bad = writeVipType(call, product, true);
                if (bad != null) {
                    return bad;
                }
                product.put("productUrl", "https://m.example/vip/" + group.id
                        + "/product/entry?productId=" + product.getString("productId"));
                vipTypes(group).add(0, product);
                return ok("result", new JSONObject()
                        .put("productId", product.getString("productId"))
                        .put("productUrl", product.getString("productUrl")));
            }
        });
        // 修改会员类型: the fields sent, and rules added (adds), changed (modifys), removed (removes)
        Backend.on("POST", "api/w/vip/*/product", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = managedAt(call, 3);
                if (group == null) {
                    return error(BAD_REQUEST, "没有权限");
                }
                JSONObject product = vipType(group, call.param("productId", ""));
                if (product == null) {
                    return error(BAD_REQUEST, "会员类型不存在");
                }
                JSONObject bad = writeVipType(call, product, false);
                if (bad != null) {
                    return bad;
                }
                return ok("result", new JSONObject()
                        .put("productId", product.getString("productId"))
                        .put("productUrl", product.getString("productUrl")));
            }
        });
        // 删除会员类型
        Backend.on("DELETE", "api/w/vip/*/product", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = managedAt(call, 3);
                if (group == null) {
                    return error(BAD_REQUEST, "没有权限");
                }
                JSONObject product = vipType(group, call.param("productId", ""));
                if (product == null) {
                    return error(BAD_REQUEST, "会员类型不存在");
                }
                vipTypes(group).remove(product);
                return ok();
            }
        });
        // 会员类型详情
        Backend.on("GET", "api/vip/*/product", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = GroupApi.group(call.segment(2));
                JSONObject product = group == null ? null : vipType(group, call.param("productId", ""));
                if (product == null) {
                    return error(BAD_REQUEST, "会员类型不存在");
                }
                return ok("result", product);
            }
        });
        // 会员类型列表: dataType 1 for the type settings, 3 for the member filter; with the number
        // of members each has
        Backend.on("GET", "api/zm/circle/live-member/*", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = GroupApi.group(call.segment(4));
                if (group == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                JSONArray result = new JSONArray();
                for (JSONObject product : vipTypes(group)) {
                    int members = 0;
                    for (JSONObject vip : vips(group).values()) {
                        if (vip.optString("productId").equals(product.optString("productId"))) {
                            members++;
                        }
                    }
                    result.put(new JSONObject(product.toString()).put("memberCount", members));
                }
                return ok("result", result);
            }
        });
    }

    /**
     * Writes the VIP type fields the call sends onto product; all of them when creating. Returns
     * the error answer for a wrong value, or null.
     */
    private static JSONObject writeVipType(Backend.Call call, JSONObject product, boolean create)
            throws Exception {
        if ((create || call.param("name") != null) && call.missing("name")) {
            return error(BAD_REQUEST, "请输入会员类型");
        }
        if (create && call.missing("description")) {
            return error(BAD_REQUEST, "请输入会员简介");
        }
        JSONArray body = create ? new JSONArray(call.param("body", "[]")) : product.getJSONArray("body");
        if (!create) {
            for (String name : new String[]{"removes", "modifys"}) {
                JSONArray given = new JSONArray(call.param(name, "[]"));
                for (int i = 0; i < given.length(); i++) {
                    for (int j = body.length() - 1; j >= 0; j--) {
                        if (body.getJSONObject(j).optInt("id") == given.getJSONObject(i).optInt("id")) {
                            body.remove(j);
                            if ("modifys".equals(name)) {
                                body.put(given.getJSONObject(i));
                            }
                        }
                    }
                }
            }
            JSONArray adds = new JSONArray(call.param("adds", "[]"));
            for (int i = 0; i < adds.length(); i++) {
                body.put(adds.getJSONObject(i));
            }
        }
        if (body.length() == 0) {
            return error(BAD_REQUEST, "请选择收费类型");
        }
        double lowest = Double.MAX_VALUE;
        for (int i = 0; i < body.length(); i++) {
            JSONObject rule = body.getJSONObject(i);
            if (rule.optInt("id") <= 0) {
                rule.put("id", Store.nextItemId());
            }
            double price = rule.optDouble("price", 0);
            if (!(price > 0)) {
                return error(BAD_REQUEST, "会员费用必须大于0");
            }
            lowest = Math.min(lowest, price);
        }
        product.put("body", body).put("price", String.valueOf(lowest));
        String[] names = {"name", "description", "count", "pics", "continueBuyDiscount", "priceAlias"};
        for (String name : names) {
            if (call.param(name) != null) {
                product.put(name, call.param(name));
            }
        }
        if (call.param("pics") != null) {
            JSONArray pics = new JSONArray();
            for (String url : call.param("pics").split(",")) {
                if (!url.trim().isEmpty()) {
                    pics.put(new JSONObject().put("picUrl", url.trim()));
                }
            }
            product.put("pics", pics);
        }
        product.put("count", product.optInt("count", -1));
        product.put("continueBuyDiscount", product.optDouble("continueBuyDiscount", -1));
        return null;
    }

    static List<JSONObject> vipTypes(GroupApi.Group group) {
        List<JSONObject> types = VIP_TYPES.get(group.id);
        if (types == null) {
            types = new ArrayList<>();
            VIP_TYPES.put(group.id, types);
        }
        return types;
    }

    static JSONObject vipType(GroupApi.Group group, String productId) {
        for (JSONObject product : vipTypes(group)) {
            if (product.optString("productId").equals(productId)) {
                return product;
            }
        }
        return null;
    }

    static Map<String, JSONObject> vips(GroupApi.Group group) {
        Map<String, JSONObject> vips = VIPS.get(group.id);
        if (vips == null) {
            vips = new LinkedHashMap<>();
            VIPS.put(group.id, vips);
        }
        return vips;
    }

    /** The group named by path segment i when the call's user manages it, else null. */
    static GroupApi.Group managedAt(Backend.Call call, int i) {
        Store.User user = call.user();
        GroupApi.Group group = GroupApi.group(call.segment(i));
        if (user == null || group == null) {
            return null;
        }
        Integer role = group.members.get(user.id);
        return role != null && role < GroupApi.MEMBER ? group : null;
    }

    /** The group of the call when its user is the creator or a manager of it, else null. */
    static GroupApi.Group managed(Backend.Call call) {
        Store.User user = call.user();
        GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
        if (user == null || group == null) {
            return null;
        }
        Integer role = group.members.get(user.id);
        return role != null && role < GroupApi.MEMBER ? group : null;
    }

    static Rights rights(GroupApi.Group group) {
        Rights rights = RIGHTS.get(group.id);
        if (rights == null) {
            rights = new Rights();
            RIGHTS.put(group.id, rights);
        }
        return rights;
    }

    /** A user as the member lists show one. */
    static JSONObject member(Store.User member) throws Exception {
        return new JSONObject()
                .put("id", member.id)
                .put("name", member.card.optString("name"))
                .put("logo", member.card.optString("logo"))
                .put("mobile", member.card.optString("mobile"))
                .put("position", member.card.optString("position"))
                .put("company", member.card.optString("company"));
    }

    private static JSONArray users(Set<String> ids) throws Exception {
        JSONArray results = new JSONArray();
        for (String id : ids) {
            Store.User user = Store.userById(id);
            if (user != null) {
                results.put(member(user));
            }
        }
        return results;
    }

    private static void loadSeed(File file) throws Exception {
        if (!file.isFile()) {
            return;
        }
        InputStream in = new FileInputStream(file);
        JSONObject seed;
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
            seed = new JSONObject(new String(bytes, 0, read, "UTF-8"));
        } finally {
            in.close();
        }
        sTimeRules = seed.optJSONArray("vipTimeRules") == null ? new JSONArray()
                : seed.optJSONArray("vipTimeRules");
        JSONArray accounts = seed.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (Store.userByName(account.getString("username")) != null) {
                continue;
            }
            Store.User user = Store.addUser(account.getString("username"), account.getString("password"));
            user.firstLogin = false;
            JSONObject card = account.optJSONObject("card");
            JSONArray names = card == null ? null : card.names();
            for (int j = 0; names != null && j < names.length(); j++) {
                user.card.put(names.getString(j), card.get(names.getString(j)));
            }
        }
    }
}
