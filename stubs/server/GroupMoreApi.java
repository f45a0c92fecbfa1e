// Stand-in for the app's backend: the group management endpoints beyond GroupApi, over the groups
// GroupApi keeps: members (search, managers, mute, blacklist, live and wallet rights), VIP types
// and VIP members, coupons, landing pages, promotion campaigns (疯抢), commission rules (分销) and
// single-product commission rules (单品分销), the live watermark, and finding groups by industry and
// area. What operators set up (the member accounts these jobs meet, VIP periods, coupon periods,
// commission rules and the cap on single-product rates, industries and the groups filed under
// them) comes from stubs/server/seed-groupmore.json. See Backend.
package server;

import com.netease.nimlib.NimServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

/**
 * register must run once before any request: it reads seed-groupmore.json when that file exists
 * into the static option lists, adds the seeded groups and their VIP members to GroupApi.GROUPS,
 * and then binds each endpoint to a handler through Backend.on. The handlers keep their state in
 * static maps keyed by group id. rights, vipTypes, vips, singleRules and followers each create a
 * group's entry on first access. Many write handlers check the caller with managed or managedAt,
 * which accept only a creator or manager, meaning a role below GroupApi.MEMBER. New ids come from
 * Store.nextItemId, and lookups by id use Store.find over the in-memory lists.
 */
final class GroupMoreApi {

    /** Roles as GroupApi keeps them: 0 creator, 1 manager, 2 member. */
    static final int MANAGER = 1;
    /** Live rights bits as the app reads them: video, audio, mini video, doc video. */
    private static final int[][] LIVE_BITS = {{1, 1}, {2, 2}, {4, 4}, {5, 8}};

    /** What each group's managers set for its members, by group id. */
    static final Map<String, Rights> RIGHTS = new HashMap<>();
    /** Each group's VIP types (会员类型) as created, by group id. */
    static final Map<String, List<JSONObject>> VIP_TYPES = new HashMap<>();
    /** Each group's VIP members: user id to {productId, description, createTime, expirationTime}. */
    static final Map<String, Map<String, JSONObject>> VIPS = new HashMap<>();
    /** Periods a VIP type may be sold for, from the seed (operators set them). */
    static JSONArray sTimeRules = new JSONArray();
    /** Coupons (优惠券) as created; a cancelled one is dropped. */
    static final List<JSONObject> COUPONS = new ArrayList<>();
    /** How long a coupon may last, from the seed (operators set them). */
    static JSONArray sCouponTimes = new JSONArray();
    /** Promotion campaigns (疯抢活动), newest first. */
    static final List<JSONObject> MAGIC_ACTS = new ArrayList<>();
    /** Each group's commission (分销) rules and conditions, made from the seed's on first use. */
    static final Map<String, JSONObject> FOLLOWERS = new HashMap<>();
    /** The commission rules operators offer, from the seed. */
    static JSONArray sFollowerRules = new JSONArray();
    /** Each group's single-product commission rules (单品分销), newest first. */
    static final Map<String, List<JSONObject>> SINGLE_RULES = new HashMap<>();
    /** The cap on a single-product rule's rates added up (maxRatio, %) and the levels it pays. */
    static JSONObject sSingleRuleLimits = new JSONObject();
    /** The industries (行业) groups are filed under, from the seed (operators set them). */
    static JSONArray sCircleTypes = new JSONArray();
    /** Landing pages (营销页面) as published, newest first. */
    static final List<JSONObject> MARKET_PAGES = new ArrayList<>();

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
        registerCoupons();
        registerMarketPages();
        registerMagic();
        registerFollowers();
        registerSingleRules();
        registerScreening();
        // 直播水印: contentType 1 logo, 2 ID, 3 name; position of the mark (1 until set)
        Backend.on("GET", "api/zm/circle/watermark/info", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
                return ok("result", new JSONObject()
                        .put("contentType", group.fields.optInt("watermarkType", 1))
                        .put("position", group.fields.optInt("watermarkPosition", 1)));
            }
        });
        Backend.on("POST", "api/zm/w/circle/watermark", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managed(call), BAD_REQUEST, "没有权限");
                int type = call.number("contentType", 0);
                if (type < 1 || type > 3) {
                    return error(BAD_REQUEST, "请选择水印内容");
                }
                group.fields.put("watermarkType", type)
                        .put("watermarkPosition", call.number("position", 1));
                return ok("result", new JSONObject().put("contentType", type));
            }
        });
        // 成员列表 (管理): as GroupApi's member-list, with who is muted and who has which rights
        Backend.on("GET", "api/zm/v2/circle/member-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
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
                for (String id : call.page(ids, 20)) {
                    Store.User member = Store.userById(id);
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
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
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
        // 成员管理: 3/5 agree to or refuse an application (GroupApi.review), 7/8 set or cancel a
        // manager, 9/10 mute or unmute, 13/14 blacklist or take off; only a manager above the
        // member's role
        Backend.on("POST", "api/zm/w/circle/member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
                call.required("ids", BAD_REQUEST, "缺少 ids");
                int type = call.number("type", 0);
                Integer mine = group.members.get(user.id);
                if (mine == null || mine >= GroupApi.MEMBER
                        || ((type == 7 || type == 8) && mine != GroupApi.CREATOR)) {
                    return error(BAD_REQUEST, "没有权限");
                }
                if (type == 3 || type == 5) {
                    return GroupApi.review(group, call.param("ids"), call.param("msgId", ""), type == 3);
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
                        GroupApi.team(group);
                    } else if (type == 9) {
                        rights.gags.add(id);
                    } else if (type == 10) {
                        rights.gags.remove(id);
                    } else if (type == 13) {
                        group.members.remove(id);
                        NimServer.removeTeamMember(group.fields.optString("tId"), id);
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
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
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
                GroupApi.Group group = need(managed(call), BAD_REQUEST, "没有权限");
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
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
                return ok("results", users(rights(group).gags));
            }
        });
        // 黑名单
        Backend.on("GET", "api/zm/circle/member-blacklist", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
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
                GroupApi.Group group = need(managedAt(call, 3), BAD_REQUEST, "没有权限");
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
                GroupApi.Group group = need(managedAt(call, 3), BAD_REQUEST, "没有权限");
                JSONObject product = need(vipType(group, call.param("productId", "")),
                        BAD_REQUEST, "会员类型不存在");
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
                GroupApi.Group group = need(managedAt(call, 3), BAD_REQUEST, "没有权限");
                JSONObject product = need(vipType(group, call.param("productId", "")),
                        BAD_REQUEST, "会员类型不存在");
                vipTypes(group).remove(product);
                return ok();
            }
        });
        // 会员类型详情
        Backend.on("GET", "api/vip/*/product", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = GroupApi.group(call.segment(2));
                JSONObject product = need(group == null ? null : vipType(group, call.param("productId", "")),
                        BAD_REQUEST, "会员类型不存在");
                return ok("result", product);
            }
        });
        Backend.on("GET", "api/vip/*/products/*/members", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return vipMembers(call);
            }
        });
        // 搜索会员: the group's VIPs whose card name holds the keyword or whose mobile it is
        Backend.on("GET", "api/vip/members/search", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
                String keyword = call.required("keyword", BAD_REQUEST, "搜索条件不能为空").trim();
                List<JSONObject> found = new ArrayList<>();
                for (Map.Entry<String, JSONObject> vip : vips(group).entrySet()) {
                    Store.User user = Store.userById(vip.getKey());
                    if (user != null && (user.card.optString("name").contains(keyword)
                            || user.username.equals(keyword))) {
                        found.add(new JSONObject(vip.getValue().toString()).put("userId", vip.getKey()));
                    }
                }
                return ok("result", new JSONArray(call.page(found, 15)), "dateThreshold", 7);
            }
        });
        // 取消会员: api/w/vip/member/{userId}, by a manager of the group
        Backend.on("DELETE", "api/w/vip/member/*", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managed(call), BAD_REQUEST, "没有权限");
                if (vips(group).remove(call.segment(4)) == null) {
                    return error(BAD_REQUEST, "该用户不是会员");
                }
                return ok();
            }
        });
        // 会员类型列表: dataType 1 for the type settings, 3 for the member filter; with the number
        // of members each has
        Backend.on("GET", "api/zm/circle/live-member/*", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.segment(4)), BAD_REQUEST, "社群不存在");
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

    private static void registerCoupons() {
        // 优惠券有效期选项
        Backend.on("POST", "restful/couponProxyService/time", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("result", sCouponTimes);
            }
        });
        // 新增优惠券: discount off a spend of at least startUseAmount, total coupons, valid days
        Backend.on("POST", "restful/couponProxyService/create", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managed(call), BAD_REQUEST, "没有权限");
                double discount = Double.parseDouble(call.param("discountAmount", "0"));
                double least = Double.parseDouble(call.param("startUseAmount", "0"));
                int total = call.number("total", 0);
                int days = call.number("days", 0);
                if (!(discount > 0) || total <= 0 || days <= 0) {
                    return error(BAD_REQUEST, "请填写优惠金额、数量和有效期");
                }
                if (discount > least) {
                    return error(BAD_REQUEST, "满减金额必须大于优惠金额");
                }
                long now = System.currentTimeMillis();
                java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
                String id = String.valueOf(Store.nextItemId());
                COUPONS.add(0, new JSONObject()
                        .put("id", id)
                        .put("circleId", group.id)
                        .put("days", days)
                        .put("discountAmount", discount)
                        .put("discountType", 1)
                        .put("grantStart", day.format(new java.util.Date(now)))
                        .put("grantEnd", day.format(new java.util.Date(now + days * 86400000L)))
                        .put("shareType", call.number("shareType", 1))
                        .put("startUseAmount", least)
                        .put("total", total)
                        .put("type", call.number("type", 1))
                        .put("url", "https://m.app.example/spa/coupon/" + id));
                return ok("result", new JSONObject().put("id", id));
            }
        });
        // 商家优惠券列表
        Backend.on("POST", "restful/couponProxyService/couponList", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray result = new JSONArray();
                for (JSONObject coupon : COUPONS) {
                    if (coupon.optString("circleId").equals(call.param("circleId"))) {
                        result.put(coupon);
                    }
                }
                return ok("result", result);
            }
        });
        // 删除未领完的优惠券: only a manager of its group
        Backend.on("POST", "restful/couponProxyService/cancel", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject coupon = need(coupon(call.param("id", "")), BAD_REQUEST, "优惠券不存在");
                Store.User user = call.user();
                GroupApi.Group group = GroupApi.group(coupon.optString("circleId"));
                Integer role = user == null || group == null ? null : group.members.get(user.id);
                if (role == null || role >= GroupApi.MEMBER) {
                    return error(BAD_REQUEST, "没有权限");
                }
                COUPONS.remove(coupon);
                return ok();
            }
        });
        // 领取、使用记录: coupons are taken and used on the web pages, none through the app
        Backend.Handler records = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (coupon(call.param("id", "")) == null) {
                    return error(BAD_REQUEST, "优惠券不存在");
                }
                return ok("result", new JSONObject()
                        .put("statistic", new JSONObject().put("countGrant", 0).put("countUse", 0))
                        .put("list", new JSONArray()));
            }
        };
        Backend.on("POST", "restful/couponProxyService/useList", records);
        Backend.on("POST", "restful/couponProxyService/receiveList", records);
    }

    private static void registerMarketPages() {
        // 营销页面列表: a page of the group's landing pages
        Backend.on("POST", "restful/marketingPageProxyService/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                List<JSONObject> pages = new ArrayList<>();
                for (JSONObject page : MARKET_PAGES) {
                    if (page.optString("circleId").equals(call.param("circleId"))) {
                        pages.add(page);
                    }
                }
                JSONArray result = new JSONArray(call.page(pages, 20));
                return ok("result", result);
            }
        });
        // 发布营销页面: a new one, or the one id names changed; answers the page's address
        Backend.on("POST", "restful/marketingPageProxyService/create", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managed(call), BAD_REQUEST, "没有权限");
                for (String name : new String[]{"title", "shareContent", "marketingMessage", "shareImage"}) {
                    if (call.missing(name)) {
                        return error(BAD_REQUEST, "缺少 " + name);
                    }
                }
                JSONObject page = call.missing("id") ? null : marketPage(call.param("id"));
                if (page == null) {
                    String id = String.valueOf(Store.nextItemId());
                    page = new JSONObject().put("id", id).put("circleId", group.id)
                            .put("detailsUrl", "https://m.cardapp.example/spa/marketing/" + id)
                            .put("marketingUrl", "https://m.cardapp.example/spa/marketing/" + id + "?share=1");
                    MARKET_PAGES.add(0, page);
                }
                page.put("title", call.param("title"))
                        .put("shareContent", call.param("shareContent"))
                        .put("marketingMessage", call.param("marketingMessage"))
                        .put("shareImage", call.param("shareImage"));
                return ok("result", new JSONObject().put("url", page.getString("detailsUrl")));
            }
        });
        // 删除营销页面: only a manager of its group
        Backend.on("POST", "restful/marketingPageProxyService/delete", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject page = need(marketPage(call.param("id", "")), BAD_REQUEST, "营销页面不存在");
                Store.User user = call.user();
                GroupApi.Group group = GroupApi.group(page.optString("circleId"));
                Integer role = user == null || group == null ? null : group.members.get(user.id);
                if (role == null || role >= GroupApi.MEMBER) {
                    return error(BAD_REQUEST, "没有权限");
                }
                MARKET_PAGES.remove(page);
                return ok();
            }
        });
    }

    private static void registerMagic() {
        // 疯抢活动列表: api/magic/{circleId}-acts
        Backend.on("GET", "api/magic/*", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String segment = call.segment(2);
                if (!segment.endsWith("-acts")) {
                    return null;
                }
                String circleId = segment.substring(0, segment.length() - 5);
                JSONArray results = new JSONArray();
                for (JSONObject act : MAGIC_ACTS) {
                    if (act.optString("circleId").equals(circleId)) {
                        results.put(withState(act));
                    }
                }
                return ok("results", results);
            }
        });
        // 活动详情, with the name of its VIP type
        Backend.on("GET", "api/magic/activity/detail", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject act = need(magicAct(call.param("actId", "")), BAD_REQUEST, "活动不存在");
                return ok("result", withState(act));
            }
        });
        // 创建 (actId 0) or 修改 a campaign: name, desc, the VIP type it sells, start and end
        Backend.Handler save = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managedAt(call, 3), BAD_REQUEST, "没有权限");
                boolean create = "PUT".equals(call.method);
                JSONObject act = create ? new JSONObject() : magicAct(call.segment(4));
                if (act == null || (!create && !group.id.equals(act.optString("circleId")))) {
                    return error(BAD_REQUEST, "活动不存在");
                }
                for (String name : new String[]{"name", "desc", "productId"}) {
                    if (call.missing(name)) {
                        return error(BAD_REQUEST, "缺少 " + name);
                    }
                }
                JSONObject product = need(vipType(group, call.param("productId")),
                        BAD_REQUEST, "会员类型不存在");
                long start = Long.parseLong(call.param("startTime", "0"));
                long end = Long.parseLong(call.param("endTime", "0"));
                if (start <= 0 || end <= start) {
                    return error(BAD_REQUEST, "结束时间不能早于开始时间");
                }
                if (create) {
                    String id = String.valueOf(Store.nextItemId());
                    act.put("actId", id).put("circleId", group.id).put("saleCount", 0)
                            .put("detailUrl", "https://m.example/spa/magic/" + id)
                            .put("totalUrl", "https://m.example/spa/magic/" + id + "/total");
                    MAGIC_ACTS.add(0, act);
                }
                act.put("name", call.param("name")).put("desc", call.param("desc"))
                        .put("productId", product.optString("productId"))
                        .put("productName", product.optString("name"))
                        .put("startTime", start).put("endTime", end);
                return ok("result", new JSONObject().put("actId", act.getString("actId")));
            }
        };
        Backend.on("PUT", "api/w/magic/*/*", save);
        Backend.on("POST", "api/w/magic/*/*", save);
        // 删除活动
        Backend.on("DELETE", "api/w/magic/*/*", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = managedAt(call, 3);
                JSONObject act = magicAct(call.segment(4));
                if (group == null || act == null || !group.id.equals(act.optString("circleId"))) {
                    return error(BAD_REQUEST, "活动不存在");
                }
                MAGIC_ACTS.remove(act);
                return ok();
            }
        });
    }

    private static void registerFollowers() {
        // 分销中心: the group, its figures (nothing is sold through the stand-in) and its rules
        Backend.on("GET", "api/sf/v2/followers/message", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
                String web = "https://m.service.example/spa/followers/" + group.id;
                return ok("result", new JSONObject()
                        .put("circleLogo", group.fields.optString("logo"))
                        .put("circleName", group.fields.optString("name"))
                        .put("saleroom", 0).put("brokerage", 0)
                        .put("customerNum", 0).put("customerUrl", web + "/customers")
                        .put("followerCount", 0).put("followerUrl", web + "/followers")
                        .put("orderCount", 0).put("orderUrl", web + "/orders")
                        .put("takeoutUrl", "")
                        .put("ruleList", followers(group).getJSONArray("rules")));
            }
        });
        // 分销规则列表
        Backend.on("GET", "api/sf/v2/followers/rule/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
                return ok("result", followers(group).getJSONArray("rules"));
            }
        });
        // 开关一条分销规则
        Backend.on("POST", "api/sf/v2/followers/update/state", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managed(call), BAD_REQUEST, "没有权限");
                JSONArray rules = followers(group).getJSONArray("rules");
                for (int i = 0; i < rules.length(); i++) {
                    if (rules.getJSONObject(i).optString("type").equals(call.param("type"))) {
                        rules.getJSONObject(i).put("state", Boolean.parseBoolean(call.param("state")));
                        return ok();
                    }
                }
                return error(BAD_REQUEST, "规则不存在");
            }
        });
        // 保存分销比例: the ranks sent, by id; a scale is a whole percent 0-99
        Backend.on("POST", "api/sf/v2/followers/save/rule", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managed(call), BAD_REQUEST, "没有权限");
                JSONArray ranks = new JSONArray(call.param("ruleRankList", "[]"));
                JSONArray rules = followers(group).getJSONArray("rules");
                for (int k = 0; k < ranks.length(); k++) {
                    JSONObject given = ranks.getJSONObject(k);
                    for (String name : new String[]{"firstScale", "secondScale"}) {
                        String scale = given.optString(name);
                        if (!scale.isEmpty() && !scale.matches("\\d{1,2}")) {
                            return error(BAD_REQUEST, "比例须为0-99的整数");
                        }
                    }
                    JSONObject rank = null;
                    for (int i = 0; i < rules.length() && rank == null; i++) {
                        JSONArray list = rules.getJSONObject(i).getJSONArray("list");
                        for (int j = 0; j < list.length(); j++) {
                            if (list.getJSONObject(j).optString("id").equals(given.optString("id"))) {
                                rank = list.getJSONObject(j);
                            }
                        }
                    }
                    if (rank == null) {
                        return error(BAD_REQUEST, "等级不存在");
                    }
                    rank.put("firstScale", given.optString("firstScale", "0"))
                            .put("secondScale", given.optString("secondScale", "0"));
                }
                return ok();
            }
        });
        // 邀请推客、代理的页面; they take effect once a rule is on
        Backend.on("GET", "api/sf/v2/followers/invitation/url", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
                boolean on = false;
                JSONArray rules = followers(group).getJSONArray("rules");
                for (int i = 0; i < rules.length(); i++) {
                    on |= rules.getJSONObject(i).optBoolean("state");
                }
                String web = "https://m.service.example/spa/followers/" + group.id;
                return ok("result", new JSONObject().put("ruleState", on)
                        .put("agentUrl", web + "/invite/agent").put("tweetUrl", web + "/invite/tweeter"));
            }
        });
        // 分销条件: who may become a promoter, how long a customer stays locked to one, which VIP
        // types count
        Backend.on("GET", "api/sf/v2/followers/setup/message", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
                JSONObject condition = followers(group).getJSONObject("condition");
                JSONArray products = new JSONArray();
                String chosen = "," + condition.optString("rmberIds") + ",";
                for (JSONObject product : vipTypes(group)) {
                    products.put(new JSONObject().put("prodcutId", product.optString("productId"))
                            .put("productName", product.optString("name"))
                            .put("type", chosen.contains("," + product.optString("productId") + ",")));
                }
                return ok("result", new JSONObject(condition.toString()).put("productList", products));
            }
        });
        // 锁客时间 (days) of promoters (time) and agents (agentTime)
        Backend.on("POST", "api/sf/v2/followers/save/lockDays", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managed(call), BAD_REQUEST, "没有权限");
                for (String name : new String[]{"time", "agentTime"}) {
                    if (!call.param(name, "").matches("\\d{1,4}")) {
                        return error(BAD_REQUEST, "请输入锁客天数");
                    }
                }
                followers(group).getJSONObject("condition")
                        .put("tweeterTime", call.param("time")).put("agentTweeterTime", call.param("agentTime"));
                return ok();
            }
        });
        // 会员条件 and 入会条件: api/w/sf/{circleId}/condition/rember|join
        Backend.on("POST", "api/w/sf/*/condition/*", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managedAt(call, 3), BAD_REQUEST, "没有权限");
                JSONObject condition = followers(group).getJSONObject("condition");
                if ("rember".equals(call.segment(5))) {
                    condition.put("vipStatus", call.param("rmberState", "0"))
                            .put("rmberIds", call.param("newRmberIds", ""));
                } else if ("join".equals(call.segment(5))) {
                    // the choice (1 none … 4) as conditionStatus; joinStatus on unless none
                    String state = call.param("joinState", "1");
                    condition.put("conditionStatus", state).put("joinStatus", "1".equals(state) ? "0" : "1");
                } else {
                    return null;
                }
                return ok();
            }
        });
    }

    private static void registerSingleRules() {
        // 单品分销规则列表: api/zm/distribution/{circleId}/shop/list, a page of the group's rules
        Backend.on("GET", "api/zm/distribution/*/shop/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.segment(3)), BAD_REQUEST, "社群不存在");
                return ok("result", new JSONObject()
                        .put("pageNo", call.number("pageNo", 1))
                        .put("maxRatio", sSingleRuleLimits.optDouble("maxRatio", 0))
                        .put("sfLevel", sSingleRuleLimits.optInt("sfLevel", 1))
                        .put("ruleList", new JSONArray(call.page(singleRules(group), 15))));
            }
        });
        // 添加规则: type 1 会员, 2 商城宝贝; off, with no rates and nothing chosen
        Backend.on("PUT", "api/w/sf/*/shop/build", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managedAt(call, 3), BAD_REQUEST, "没有权限");
                int type = call.number("type", 0);
                if (type != 1 && type != 2) {
                    return error(BAD_REQUEST, "不支持的规则类型");
                }
                JSONObject rule = new JSONObject()
                        .put("id", String.valueOf(Store.nextItemId()))
                        .put("name", type == 1 ? "会员佣金规则" : "商城宝贝佣金规则")
                        .put("type", type).put("state", false).put("isDefault", false)
                        .put("firstScale", "0").put("secondScale", "0").put("thirdScale", "0")
                        .put("productCount", 0).put("choiceIds", new JSONArray());
                singleRules(group).add(0, rule);
                return ok("result", rule);
            }
        });
        // 开关一条规则: ruleId, state "true" or "false"
        Backend.on("POST", "api/zm/w/distribution/*/switch", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managedAt(call, 4), BAD_REQUEST, "没有权限");
                JSONObject rule = need(Store.find(singleRules(group), "id", call.param("ruleId", "")),
                        BAD_REQUEST, "规则不存在");
                rule.put("state", Boolean.parseBoolean(call.param("state")));
                return ok();
            }
        });
        // 佣金比例: the rule's name and each level's rate (%); the paid levels' added up at most
        // maxRatio
        Backend.on("POST", "api/w/sf/*/proportion", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managedAt(call, 3), BAD_REQUEST, "没有权限");
                JSONObject rule = need(Store.find(singleRules(group), "id", call.param("id", "")),
                        BAD_REQUEST, "规则不存在");
                if (call.missing("name")) {
                    return error(BAD_REQUEST, "请设置佣金规则名称");
                }
                double max = sSingleRuleLimits.optDouble("maxRatio", 0);
                String[] names = {"firstScale", "secondScale", "thirdScale"};
                double sum = 0;
                for (int i = 0; i < names.length; i++) {
                    String scale = call.param(names[i], "0").trim();
                    if (!scale.matches("\\d{1,3}(\\.\\d?)?")) {
                        return error(BAD_REQUEST, "支持输入范围为0.0~" + max);
                    }
                    sum += i < sSingleRuleLimits.optInt("sfLevel", 1) ? Double.parseDouble(scale) : 0;
                }
                if (sum > max) {
                    return error(BAD_REQUEST, "佣金比例相加不能大于" + max + "%");
                }
                for (String name : names) {
                    rule.put(name, call.param(name, "0").trim());
                }
                rule.put("name", call.param("name"));
                return ok();
            }
        });
        // 选择宝贝: the group's products, pageSize of them after lastProductId, and those the rule has
        Backend.on("GET", "api/sf/*/product/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.segment(2)), BAD_REQUEST, "社群不存在");
                JSONObject rule = need(Store.find(singleRules(group), "id", call.param("ruleId", "")),
                        BAD_REQUEST, "规则不存在");
                JSONArray products = new JSONArray();
                boolean after = call.missing("lastProductId");
                for (JSONObject product : MallApi.products(group.id)) {
                    if (after && products.length() < call.number("pageSize", 15)) {
                        products.put(new JSONObject().put("id", product.getInt("id"))
                                .put("name", product.optString("name")).put("pic", product.optString("pic"))
                                .put("price", product.optString("price")));
                    }
                    after |= String.valueOf(product.getInt("id")).equals(call.param("lastProductId"));
                }
                return ok("result", new JSONObject().put("products", products)
                        .put("choiceIds", rule.getJSONArray("choiceIds")));
            }
        });
        // 选择会员: the group's VIP types and those the rule has
        Backend.on("GET", "api/sf/*/vip/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.segment(2)), BAD_REQUEST, "社群不存在");
                JSONObject rule = need(Store.find(singleRules(group), "id", call.param("ruleId", "")),
                        BAD_REQUEST, "规则不存在");
                JSONArray rmbers = new JSONArray();
                for (JSONObject product : vipTypes(group)) {
                    rmbers.put(new JSONObject().put("id", product.optString("productId"))
                            .put("name", product.optString("name")));
                }
                return ok("result", new JSONObject().put("rmbers", rmbers)
                        .put("choiceIds", rule.getJSONArray("choiceIds")));
            }
        });
        // 保存选择: newIds (comma separated) of the group's VIP types (a 会员 rule) or products
        Backend.on("POST", "api/zm/w/distribution/*/shop-ids", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(managedAt(call, 4), BAD_REQUEST, "没有权限");
                JSONObject rule = need(Store.find(singleRules(group), "id", call.param("ruleId", "")),
                        BAD_REQUEST, "规则不存在");
                List<String> offered = new ArrayList<>();
                if (rule.optInt("type") == 1) {
                    for (JSONObject product : vipTypes(group)) {
                        offered.add(product.optString("productId"));
                    }
                } else {
                    for (JSONObject product : MallApi.products(group.id)) {
                        offered.add(String.valueOf(product.getInt("id")));
                    }
                }
                JSONArray ids = new JSONArray();
                for (String raw : call.param("newIds", "").split(",")) {
                    if (raw.trim().isEmpty()) {
                        continue;
                    }
                    if (!offered.contains(raw.trim())) {
                        return error(BAD_REQUEST, rule.optInt("type") == 1 ? "会员类型不存在" : "商品不存在");
                    }
                    ids.put(raw.trim());
                }
                rule.put("choiceIds", ids).put("productCount", ids.length());
                return ok();
            }
        });
    }

    private static void registerScreening() {
        // 社群行业分类
        Backend.on("GET", "api/zm/circle/type-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("results", sCircleTypes);
            }
        });
        // 按行业、地区找社群 (listType find): parentType (the type named 全部, as the app names no
        // choice, any), type ("0" any), provinceCode, cityCode; listType "my" (the groups the user
        // is in) as api/circle/list
        Backend.on("GET", "api/zm/circle/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if ("my".equals(call.param("listType"))) {
                    return GroupApi.LIST.handle(call);
                }
                Store.User user = call.user();
                String parentType = call.param("parentType", "");
                for (int i = 0; i < sCircleTypes.length(); i++) {
                    JSONObject type = sCircleTypes.getJSONObject(i);
                    if (type.optString("typeId").equals(parentType) && "全部".equals(type.optString("typeName"))) {
                        parentType = "";
                    }
                }
                String[][] filters = {{"parentType", parentType},
                        {"type", "0".equals(call.param("type")) ? "" : call.param("type", "")},
                        {"provinceCode", call.param("provinceCode", "")},
                        {"cityCode", call.param("cityCode", "")}};
                List<JSONObject> found = new ArrayList<>();
                synchronized (GroupApi.GROUPS) {
                    for (GroupApi.Group group : GroupApi.GROUPS) {
                        boolean match = true;
                        for (String[] filter : filters) {
                            match &= filter[1].isEmpty() || filter[1].equals(group.fields.optString(filter[0]));
                        }
                        if (match) {
                            found.add(GroupApi.listItem(group, user == null ? null : group.members.get(user.id)));
                        }
                    }
                }
                JSONArray results = new JSONArray(call.page(found, 15));
                return ok("results", results, "totalCount", String.valueOf(found.size()));
            }
        });
    }

    /** The group's commission rules and conditions, made from the seed's rules on first use. */
    static JSONObject followers(GroupApi.Group group) throws Exception {
        JSONObject followers = FOLLOWERS.get(group.id);
        if (followers == null) {
            JSONArray rules = new JSONArray(sFollowerRules.toString());
            for (int i = 0; i < rules.length(); i++) {
                rules.getJSONObject(i).put("state", false);
                JSONArray list = rules.getJSONObject(i).getJSONArray("list");
                for (int j = 0; j < list.length(); j++) {
                    list.getJSONObject(j).put("id", String.valueOf(Store.nextItemId()));
                }
            }
            followers = new JSONObject().put("rules", rules).put("condition", new JSONObject()
                    .put("conditionId", String.valueOf(Store.nextItemId()))
                    .put("conditionStatus", "0").put("conditionPrice", "0")
                    .put("joinStatus", "0").put("vipStatus", "0").put("rmberIds", "")
                    .put("tweeterTime", "30").put("agentTweeterTime", "30"));
            FOLLOWERS.put(group.id, followers);
        }
        return followers;
    }

    static List<JSONObject> singleRules(GroupApi.Group group) {
        List<JSONObject> rules = SINGLE_RULES.get(group.id);
        if (rules == null) {
            rules = new ArrayList<>();
            SINGLE_RULES.put(group.id, rules);
        }
        return rules;
    }

    static JSONObject magicAct(String actId) {
        return Store.find(MAGIC_ACTS, "actId", actId);
    }

    /** The campaign with its state now: 2 not started, 3 running, 1 ended. */
    private static JSONObject withState(JSONObject act) throws Exception {
        long now = System.currentTimeMillis();
        int state = now < act.optLong("startTime") ? 2 : now < act.optLong("endTime") ? 3 : 1;
        return new JSONObject(act.toString()).put("state", state);
    }

    static JSONObject marketPage(String id) {
        return Store.find(MARKET_PAGES, "id", id);
    }

    static JSONObject coupon(String id) {
        return Store.find(COUPONS, "id", id);
    }

    /**
     * 群会员: api/vip/{circleId}/products/{productId or all}/members; dateType 1 valid, 2 ending
     * within dateThreshold days, 3 expired. Members become VIPs by buying on the web pages only
     * (the seed's vipGroups stand for such purchases).
     */
    static JSONObject vipMembers(Backend.Call call) throws Exception {
        GroupApi.Group group = GroupApi.group(call.segment(2));
        if (group == null) {
            return error(BAD_REQUEST, "社群不存在");
        }
        String productId = call.segment(4);
        int dateType = call.number("dateType", 0);
        long now = System.currentTimeMillis();
        long threshold = 7L * 86400000L;
        JSONArray result = new JSONArray();
        for (Map.Entry<String, JSONObject> vip : vips(group).entrySet()) {
            JSONObject v = vip.getValue();
            long end = v.optLong("expirationTime");
            boolean expired = end != -1 && end < now;
            boolean ending = !expired && end != -1 && end - now < threshold;
            if (("all".equals(productId) || productId.equals(v.optString("productId")))
                    && (dateType == 0 || (dateType == 1 && !expired) || (dateType == 2 && ending)
                    || (dateType == 3 && expired))) {
                result.put(new JSONObject(v.toString()).put("userId", vip.getKey()));
            }
        }
        return ok("result", result, "dateThreshold", 7);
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
        return Store.find(vipTypes(group), "productId", productId);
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
        return managedBy(call.user(), GroupApi.group(call.segment(i)));
    }

    /** The group of the call when its user is the creator or a manager of it, else null. */
    static GroupApi.Group managed(Backend.Call call) {
        return managedBy(call.user(), GroupApi.group(call.param("circleId", "")));
    }

    /** The group when the user is its creator or a manager, else null. */
    private static GroupApi.Group managedBy(Store.User user, GroupApi.Group group) {
        Integer role = user == null || group == null ? null : group.members.get(user.id);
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
        JSONObject seed = Store.readJson(file);
        sTimeRules = seed.optJSONArray("vipTimeRules") == null ? new JSONArray()
                : seed.optJSONArray("vipTimeRules");
        sCouponTimes = seed.optJSONArray("couponTimes") == null ? new JSONArray()
                : seed.optJSONArray("couponTimes");
        sFollowerRules = seed.optJSONArray("followerRules") == null ? new JSONArray()
                : seed.optJSONArray("followerRules");
        sCircleTypes = seed.optJSONArray("circleTypes") == null ? new JSONArray()
                : seed.optJSONArray("circleTypes");
        sSingleRuleLimits = seed.optJSONObject("singleRuleLimits") == null ? new JSONObject()
                : seed.optJSONObject("singleRuleLimits");
        JSONArray groups = seed.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject given = groups.getJSONObject(i);
            GroupApi.Group group = new GroupApi.Group(given.getString("id"));
            group.fields.put("logo", "").put("introduce", "").put("creator", "")
                    .put("createTime", System.currentTimeMillis());
            Store.putAll(group.fields, given);
            synchronized (GroupApi.GROUPS) {
                GroupApi.GROUPS.add(group);
            }
        }
        JSONArray accounts = seed.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            Store.seedAccount(accounts.getJSONObject(i));
        }
        // groups whose members bought VIP types on the web pages (which do not run here)
        JSONArray vipGroups = seed.optJSONArray("vipGroups");
        long now = System.currentTimeMillis();
        for (int i = 0; vipGroups != null && i < vipGroups.length(); i++) {
            JSONObject given = vipGroups.getJSONObject(i);
            GroupApi.Group group = new GroupApi.Group(given.getJSONObject("group").getString("id"));
            group.fields.put("logo", "").put("introduce", "")
                    .put("tId", GroupApi.TEAM_BASE + Integer.parseInt(group.id)).put("createTime", now);
            Store.putAll(group.fields, given.getJSONObject("group"));
            String creator = Store.userByName(given.getString("creator")).id;
            group.fields.put("creator", creator);
            group.members.put(creator, GroupApi.CREATOR);
            JSONArray types = given.getJSONArray("vipTypes");
            for (int j = 0; j < types.length(); j++) {
                JSONObject product = new JSONObject(types.getJSONObject(j).toString());
                vipTypes(group).add(product.put("circleId", group.id).put("type", 1)
                        .put("productUrl", "https://m.example/vip/" + group.id
                                + "/product/entry?productId=" + product.getString("productId")));
            }
            JSONArray vips = given.getJSONArray("vips");
            for (int j = 0; j < vips.length(); j++) {
                JSONObject vip = vips.getJSONObject(j);
                String member = Store.userByName(vip.getString("username")).id;
                group.members.put(member, GroupApi.MEMBER);
                vips(group).put(member, new JSONObject().put("productId", vip.getString("productId"))
                        .put("description", vip.optString("description"))
                        .put("createTime", now - vip.getLong("daysSince") * 86400000L)
                        .put("expirationTime", now + vip.getLong("daysLeft") * 86400000L));
            }
            synchronized (GroupApi.GROUPS) {
                GroupApi.GROUPS.add(group);
            }
            // its IM team, with the creator and the VIPs, as the other seeded groups have theirs
            GroupApi.team(group);
        }
    }
}
