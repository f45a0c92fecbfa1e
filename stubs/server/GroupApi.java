// Stand-in for the app's backend: the group (社群) endpoints (create a group, list my groups, join
// by secret code or directly, or apply and have its managers agree or refuse, the join limit, the entry fee's and tips' orders (kept by PayApi:
// a paid entry fee makes its payer a member), the create limit,
// the group's profile, rights, page templates and members, leave or dissolve, edit its data, join
// rule, nickname and switches, certification, tip amounts and events) over the groups kept here;
// what operators made (groups, tip amounts, templates, an account on a limited plan) comes from
// stubs/server/seed-group.json. Each group's IM team, with its members, goes to the NIM cloud
// stand-in (com.netease.nimlib.NimServer). See Backend.
package server;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.TeamImpl;
import com.netease.nimlib.TeamMemberImpl;
import com.netease.nimlib.TeamServiceImpl;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_SIGNED_IN;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

final class GroupApi {

    /** Roles as the app reads them (GroupBean.role): 0 creator, 1 manager, 2 member, 3 other. */
    static final int CREATOR = 0;
    static final int MEMBER = 2;
    static final int OTHER = 3;
    /** Join reasons the app sends: 13 directly, 14 with the group's secret code, 11 applying. */
    static final int JOIN_DIRECT = 13;
    static final int JOIN_CODE = 14;
    static final int APPLY = 11;
    /** The group's join method (permission) when joining costs an entry fee. */
    static final int PAY_TO_JOIN = 4;
    /**
     * Applications to join (社群验证消息): id (the message's), applyId, circleId, applyContent,
     * operStatus (11 waiting, 16 agreed, 17 refused) and updateTime; a group's managers review them.
     */
    static final List<JSONObject> APPLICATIONS = new ArrayList<>();

    /** The user is already a member of the group. */
    static final int ALREADY_MEMBER = 16022;
    /** The user has joined as many groups as a user may (joinLimit of the seed). */
    static final int JOIN_LIMIT_REACHED = 16051;

    /**
     * How many groups, besides those they created, a user on a limited plan may belong to, by user
     * id (seed "accounts" with a joinLimit); others have no limit.
     */
    static final Map<String, Integer> JOIN_LIMITS = new HashMap<>();

    /**
     * How many groups of each type (salesType) a user on a limited plan may create, by user id (seed
     * "accounts" with a createLimit); others have no limit.
     */
    static final Map<String, Integer> CREATE_LIMITS = new HashMap<>();

    /** A group's IM team (tId) is made with it: this number plus the group's. */
    static final int TEAM_BASE = 70000000;

    static final List<Group> GROUPS = new ArrayList<>();

    /** A secret code set "for ever" lasts 100 years (the app shows 8-digit minutes as such). */
    static final long FOREVER_MINUTES = 100L * 365 * 24 * 60;

    /** Each user's ID card picture, as sent with a certification, by user id. */
    static final Map<String, String> ID_CARDS = new HashMap<>();

    /** The tip amounts a group offers until its managers set their own (seed "tips"). */
    static JSONArray sTips = new JSONArray();

    /** A start time from this one on (2099) means the event runs for ever (长期有效). */
    static final long FOREVER_START = 4070880000000L;

    /** The page templates operators made, by template category (seed "templates"). */
    static JSONObject sTemplates = new JSONObject();

    /** The group types a user may create a group of (seed "freeProducts"). */
    static JSONArray sFreeProducts = new JSONArray();

    private GroupApi() {
    }

    /** One group: its fields as the app reads them, its members' roles and nicknames by user id. */
    static final class Group {
        final String id;
        final JSONObject fields = new JSONObject();
        final Map<String, Integer> members = new LinkedHashMap<>();
        /** Members' nicknames in the group, by user id. */
        final Map<String, String> nicknames = new LinkedHashMap<>();

        Group(String id) {
            this.id = id;
        }
    }

    /**
     * 社群列表: listType "my" lists the groups the user belongs to, with the user's role. GroupMoreApi's
     * handler of api/zm/circle/list, which finds groups by industry and area, hands "my" on to it.
     */
    static final Backend.Handler LIST = new Backend.Handler() {
        @Override
        public JSONObject handle(Backend.Call call) throws Exception {
            Store.User user = call.user();
            boolean my = "my".equals(call.param("listType"));
            if (my && user == null) {
                return error(NOT_SIGNED_IN, "请先登录");
            }
            JSONArray results = new JSONArray();
            synchronized (GROUPS) {
                for (Group group : GROUPS) {
                    Integer role = user == null ? null : group.members.get(user.id);
                    if (my && role == null) {
                        continue;
                    }
                    results.put(listItem(group, role));
                }
            }
            return ok("results", results, "lastQueryTime", System.currentTimeMillis());
        }
    };

    static void register() throws Exception {
        loadSeed(new File(Backend.DIR, "seed-group.json"));
        // 创建社群: the creator becomes its first member
        Backend.on("PUT", "api/zm/v2/w/circle", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                call.required("circleName", BAD_REQUEST, "请填写社群名称");
                if (!mayCreate(user, call.param("salesType", ""))) {
                    return error(BAD_REQUEST, "您可创建的该类型社群已达上限");
                }
                Group group = new Group(String.valueOf(Store.nextItemId()));
                group.fields.put("name", call.param("circleName").trim())
                        .put("logo", "")
                        .put("introduce", "")
                        .put("code", Store.randomCode(6))
                        .put("joinMethod", 0)
                        .put("salesType", call.number("salesType", 0))
                        .put("pid", call.param("pid", ""))
                        .put("inviteCode", call.param("inviteCode", ""))
                        .put("creator", user.id)
                        .put("tId", TEAM_BASE + Integer.parseInt(group.id))
                        .put("createTime", System.currentTimeMillis());
                group.members.put(user.id, CREATOR);
                synchronized (GROUPS) {
                    GROUPS.add(group);
                }
                team(group);
                return ok("result", new JSONObject()
                        .put("circleId", group.id)
                        .put("logo", group.fields.optString("logo"))
                        .put("code", group.fields.optString("code"))
                        .put("url", shareUrl(group)));
            }
        });
        // 加入社群: directly (joinMethod 0) or with the group's secret code (暗号)
        Backend.on("PUT", "api/zm/w/circle/member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                int type = call.number("type", 0);
                Group group = call.missing("circleId") ? null : group(call.param("circleId"));
                if (type == JOIN_CODE) {
                    call.required("content", BAD_REQUEST, "请先输入暗号");
                    Group coded = groupByCode(call.param("content").trim());
                    if (coded == null || (group != null && group != coded)) {
                        return error(BAD_REQUEST, "暗号错误");
                    }
                    group = coded;
                } else if (type == JOIN_DIRECT) {
                    if (group == null) {
                        return error(BAD_REQUEST, "社群不存在");
                    }
                    if (group.fields.optInt("joinMethod") != 0) {
                        return error(BAD_REQUEST, "该社群不能直接加入");
                    }
                } else if (type == APPLY) {
                    return apply(user, group, call.param("content", ""));
                } else {
                    return error(BAD_REQUEST, "不支持的加入方式");
                }
                synchronized (GROUPS) {
                    if (group.members.containsKey(user.id)) {
                        return error(ALREADY_MEMBER, "您已是该社群成员");
                    }
                    JSONObject limit = joinLimitReached(user);
                    if (limit != null) {
                        return limit;
                    }
                    group.members.put(user.id, MEMBER);
                }
                team(group);
                return ok("circleId", group.id, "message", "加入社群成功",
                        "result", new JSONObject().put("circleId", group.id));
            }
        });
        // 社群验证消息 (type 2): the applications to the groups the user manages
        Backend.on("GET", "api/zm/circle/system-message", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONArray results = new JSONArray();
                synchronized (GROUPS) {
                for (int i = APPLICATIONS.size() - 1; "2".equals(call.param("type")) && i >= 0; i--) {
                        JSONObject application = APPLICATIONS.get(i);
                        Group group = group(application.getString("circleId"));
                        Integer role = group.members.get(user.id);
                        if (role == null || role >= MEMBER) {
                            continue;
                        }
                        Store.User applicant = Store.userById(application.getString("applyId"));
                        String name = applicant == null ? "" : applicant.card.optString("name");
                        results.put(new JSONObject(application.toString())
                                .put("type", "APPLY")
                                .put("state", 10)
                                .put("showId", application.getString("applyId"))
                                .put("showName", name)
                                .put("showLogo", applicant == null ? "" : applicant.card.optString("logo"))
                                .put("content", name + "," + group.fields.optString("name")));
                    }
                }
                return ok("results", results);
            }
        });
        // 加入前检查: the group exists and the user is not in it yet
        Backend.on("GET", "api/zm/w/circle/join-limit", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                if (group.members.containsKey(user.id)) {
                    return error(ALREADY_MEMBER, "您已是该社群成员");
                }
                JSONObject limit = joinLimitReached(user);
                return limit != null ? limit : ok();
            }
        });
        // 创建前检查: whether the user may create one more group of the type (salesType)
        Backend.on("GET", "api/zm/circle/limit", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                return ok("result", mayCreate(user, call.param("salesType", "")));
            }
        });
        // 付费入群下单: an order for the group's entry fee, which the payment screen pays; the
        // user joins only once the payment is confirmed
        Backend.on("PUT", "api/zm/w/circle/buy-join", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                if (group.fields.optInt("joinMethod") != PAY_TO_JOIN) {
                    return error(BAD_REQUEST, "该社群不是付费入群");
                }
                if (group.members.containsKey(user.id)) {
                    return error(ALREADY_MEMBER, "您已是该社群成员");
                }
                return withOrder(PayApi.newOrder("circlejoin",
                        String.valueOf(group.fields.optDouble("joinMoney", 0)),
                        "加入社群：" + group.fields.optString("name"), user,
                        group.fields.optString("creator"), shareUrl(group)).put("circleId", group.id));
            }
        });
        // 推客进入规则 (bizType 3: a group): members may invite people through the group's
        // invite page
        Backend.on("GET", "api/sf/card/enterRule", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                Store.User user = call.user();
                boolean member = user != null && group.members.containsKey(user.id);
                JSONObject result = new JSONObject().put("isDisplay", member);
                if (member) {
                    result.put("content", group.fields.optString("code"))
                            .put("redirectUrl", "https://m.example/spa/sf/invite?circleId="
                                    + group.id + "&sharerId=" + user.id);
                }
                return ok("result", result);
            }
        });
        // 社群模板: the modules of a page of the group (templateCategory MANAGE: the management
        // centre), as operators made them
        Backend.on("GET", "api/taocan/templateCircle/show", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (group(call.param("circleId", "")) == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                JSONObject template = sTemplates.optJSONObject(call.param("templateCategory", ""));
                return ok("result", template != null ? template
                        : new JSONObject().put("moduleList", new JSONArray()));
            }
        });
        // 入群方式: anyone (0), with the group's secret code (1: a new six-digit code, valid expireTime
        // minutes, 0 for ever), on application (2), paying joinMoney (4) or as a VIP (8); managers
        // only
        Backend.on("POST", "api/zm/w/circle/permission", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                int permission = call.number("permission", -1);
                if (permission != 0 && permission != 1 && permission != 2
                        && permission != PAY_TO_JOIN && permission != 8) {
                    return error(BAD_REQUEST, "不支持的入群方式");
                }
                synchronized (GROUPS) {
                    Integer role = group.members.get(user.id);
                    if (role == null || role >= MEMBER) {
                        return error(BAD_REQUEST, "没有权限");
                    }
                    JSONObject answer = ok();
                    if (permission == 1) {
                        int minutes = call.number("expireTime", 0);
                        long expire = System.currentTimeMillis()
                                + (minutes > 0 ? minutes : FOREVER_MINUTES) * 60000L;
                        String password = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
                        group.fields.put("password", password).put("passwordExpire", expire);
                        answer.put("password", password).put("expire", expire);
                    } else if (permission == PAY_TO_JOIN) {
                        double money;
                        try {
                            money = Double.parseDouble(call.param("joinMoney", ""));
                        } catch (NumberFormatException e) {
                            money = 0;
                        }
                        if (money <= 0) {
                            return error(BAD_REQUEST, "请设置入群费用");
                        }
                        group.fields.put("joinMoney", money)
                                .put("joinMemo", call.param("joinMemo", ""));
                    }
                    group.fields.put("joinMethod", permission);
                    return answer;
                }
            }
        });
        // 认证资料: type 6 the asking user's own ID card; type 2 the certification of the groups
        // in circleIds (accState 0 none, 1 under review, 2 certified, 4 refused)
        Backend.on("GET", "api/zm/accreditation", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if ("6".equals(call.param("type"))) {
                    String idCard = ID_CARDS.get(user.id);
                    return ok("result", new JSONObject().put("idCard", idCard == null ? "" : idCard)
                            .put("accState", idCard == null ? 0 : 1));
                }
                JSONArray results = new JSONArray();
                for (String id : call.param("circleIds", "").split(",")) {
                    Group group = group(id.trim());
                    if (group != null) {
                        results.put(new JSONObject().put("circleId", group.id)
                                .put("accState", group.fields.optInt("accState"))
                                .put("accMemo", group.fields.optString("accMemo"))
                                .put("accBizLicense", group.fields.optString("accBizLicense"))
                                .put("idCard", group.fields.optString("accIdCard")));
                    }
                }
                return ok("results", results);
            }
        });
        // 提交社群认证: the creator's ID card (and the organisation's licence) and what the group
        // is for; the group is then under review
        Backend.on("PUT", "api/zm/w/accreditation", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                call.required("idCard", BAD_REQUEST, "请上传身份证图片");
                call.required("memo", BAD_REQUEST, "请填写掌门号的用途");
                synchronized (GROUPS) {
                    Integer role = group.members.get(user.id);
                    if (role == null || role != CREATOR) {
                        return error(BAD_REQUEST, "只有群主可以申请认证");
                    }
                    ID_CARDS.put(user.id, call.param("idCard"));
                    group.fields.put("accState", 1).put("accMemo", "")
                            .put("accIdCard", call.param("idCard"))
                            .put("accBizLicense", call.param("businessLicense", ""))
                            .put("accUse", call.param("memo"));
                }
                return ok("result", new JSONObject().put("circleId", group.id)
                        .put("accState", 1).put("accMemo", ""));
            }
        });
        // 打赏金额: the group's six amounts, one of them the default
        Backend.on("GET", "api/zm/circle/read-tip", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                JSONArray tips = group.fields.optJSONArray("tips");
                if (tips == null) {
                    tips = new JSONArray();
                    for (int i = 0; i < sTips.length(); i++) {
                        tips.put(new JSONObject().put("tip", sTips.getString(i))
                                .put("defaultTip", i == 0 ? 1 : 0));
                    }
                }
                return ok("result", tips);
            }
        });
        // 修改打赏金额: tipList, the amounts (1 to 10000) with exactly one default; managers only
        Backend.on("POST", "api/zm/circle/write-tip", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                JSONArray given;
                try {
                    given = new JSONArray(call.param("tipList", ""));
                } catch (Exception e) {
                    return error(BAD_REQUEST, "打赏金额格式不对");
                }
                JSONArray tips = new JSONArray();
                int defaults = 0;
                for (int i = 0; i < given.length(); i++) {
                    JSONObject tip = given.getJSONObject(i);
                    double amount;
                    try {
                        amount = Double.parseDouble(tip.optString("tip"));
                    } catch (NumberFormatException e) {
                        return error(BAD_REQUEST, "请填写打赏金额");
                    }
                    if (amount < 1 || amount > 10000) {
                        return error(BAD_REQUEST, "打赏金额请设置1~10000");
                    }
                    defaults += tip.optInt("defaultTip") == 1 ? 1 : 0;
                    tips.put(new JSONObject().put("tip", tip.optString("tip"))
                            .put("defaultTip", tip.optInt("defaultTip") == 1 ? 1 : 0));
                }
                if (tips.length() != sTips.length() || defaults != 1) {
                    return error(BAD_REQUEST, "请设置" + sTips.length() + "个金额和一个默认金额");
                }
                synchronized (GROUPS) {
                    Integer role = group.members.get(user.id);
                    if (role == null || role >= MEMBER) {
                        return error(BAD_REQUEST, "没有权限");
                    }
                    group.fields.put("tips", tips);
                }
                return ok();
            }
        });
        // 打赏下单: an order for a tip to the group (or to one of its lives, liveId), which the
        // payment screen pays
        Backend.on("PUT", "api/zm/w/live/paytip/order", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                double price;
                try {
                    price = Double.parseDouble(call.param("price", ""));
                } catch (NumberFormatException e) {
                    price = 0;
                }
                if (price < 1 || price > 10000) {
                    return error(BAD_REQUEST, "打赏金额请设置1~10000");
                }
                String what = call.missing("liveId") ? "社群" : "直播";
                return withOrder(PayApi.newOrder("tip", call.param("price"),
                        "打赏" + what + "：" + group.fields.optString("name"), user,
                        group.fields.optString("creator"), shareUrl(group)));
            }
        });
        // 群活动列表: a page of the group's events, with how long until each starts
        Backend.on("GET", "api/zm/activity/circle-act-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String circleId = call.param("circleId", "");
                if (group(circleId) == null) {
                    return error(BAD_REQUEST, "社群不存在");
                }
                int pageSize = Math.max(1, call.number("pageSize", 15));
                List<JSONObject> mine = EventApi.inGroup(circleId);
                JSONArray page = new JSONArray();
                for (JSONObject event : call.page(mine, 15)) {
                    page.put(event.put("content", event.optString("contents"))
                            .put("contactTel", event.optString("contact"))
                            .put("applyCount", event.getJSONArray("enrollments").length())
                            .put("sourceUrl", "").put("staticUrl", eventUrl(event.getString("id")))
                            .put("timeShow", timeShow(event.optLong("startTime"))));
                }
                return ok("actDetailUrl", "https://m.example/spa/activity/detail/",
                        "result", new JSONObject()
                                .put("pageCount", (mine.size() + pageSize - 1) / pageSize)
                                .put("result", page));
            }
        });
        // 群设置: a member's nickname in the group (nickname given), or a manager's switch: type 1
        // members see each other's cards (ids "1") or not, type 2 everyone muted (ids "1") or not
        Backend.on("POST", "api/v2/w/circle/member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                synchronized (GROUPS) {
                    Integer role = need(group.members.get(user.id), BAD_REQUEST, "您不是该社群成员");
                    if (call.param("nickname") != null) {
                        call.required("nickname", BAD_REQUEST, "昵称不能为空");
                        group.nicknames.put(user.id, call.param("nickname").trim());
                        team(group);
                        return ok();
                    }
                    if (role >= MEMBER) {
                        return error(BAD_REQUEST, "没有权限");
                    }
                    boolean on = "1".equals(call.param("ids"));
                    int type = call.number("type", 0);
                    if (type == 1) {
                        group.fields.put("chatState", on ? 1 : 2);
                    } else if (type == 2) {
                        group.fields.put("muteState", on ? 1 : 0);
                        TeamImpl team = (TeamImpl) new TeamServiceImpl().queryTeamBlock(group.fields.optString("tId"));
                        team.setAllMute(on);
                        NimServer.putTeam(team);
                    } else {
                        return error(BAD_REQUEST, "不支持的设置");
                    }
                }
                return ok();
            }
        });
        // 社群资料: the group's profile with the asking user's role
        Backend.Handler roleDetail = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                Store.User user = call.user();
                Integer role = user == null ? null : group.members.get(user.id);
                JSONObject f = group.fields;
                return ok("result", new JSONObject()
                        .put("id", group.id)
                        .put("code", f.optString("code"))
                        .put("name", f.optString("name"))
                        .put("introdruce", f.optString("introduce"))
                        .put("logo", f.optString("logo"))
                        .put("advertise", f.optString("advertise"))
                        .put("creator", f.optString("creator"))
                        .put("shareUrl", shareUrl(group))
                        .put("qrUrl", shareUrl(group))
                        .put("permission", f.optInt("joinMethod"))
                        .put("password", f.optString("password"))
                        .put("passwordExpire", f.optLong("passwordExpire"))
                        .put("joinMoney", f.optDouble("joinMoney", 0))
                        .put("joinMemo", f.optString("joinMemo"))
                        .put("permissionView", f.optInt("permissionView"))
                        .put("chatState", f.optInt("chatState", 2))
                        .put("muteState", f.optInt("muteState"))
                        .put("tId", f.optInt("tId"))
                        .put("userRole", role == null ? OTHER : role)
                        .put("memberCount", group.members.size())
                        .put("accState", f.optInt("accState"))
                        .put("memberState", 0));
            }
        };
        Backend.on("GET", "api/zm/circle/role-detail", roleDetail);
        // the same, as the old group room (group.ui.GroupDetail) asks for it
        Backend.on("GET", "api/circle/role-detail", roleDetail);
        // 社群权限: what the group may use; nothing is switched on until operators do it (the
        // seed's "auth" of a group: its app centre and the pages of its apps), but for its
        // operations course (universityUrl, 新手任务's 学习运营课程), which every group has
        Backend.Handler authList = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                JSONObject auth = group.fields.optJSONObject("auth");
                JSONObject result = auth == null ? new JSONObject() : new JSONObject(auth.toString());
                result.put("universityUrl", "https://m.example/spa/university/?circleId=" + group.id);
                return ok("result", result.put("salesType", group.fields.optInt("salesType")));
            }
        };
        Backend.on("GET", "api/zm/circle/auth-list", authList);
        // the same, as the old group room asks for it
        Backend.on("GET", "api/circle/auth-list", authList);
        // 成员列表: a page of members with their cards; userTypes lists the creator first, then the
        // managers
        Backend.on("GET", "api/v2/circle/member-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                JSONArray adds = new JSONArray();
                JSONArray userTypes = new JSONArray();
                synchronized (GROUPS) {
                    List<String> ids = new ArrayList<>(group.members.keySet());
                    for (int role = CREATOR; role < MEMBER; role++) {
                        for (String id : ids) {
                            if (group.members.get(id) == role) {
                                userTypes.put(id);
                            }
                        }
                    }
                    for (String id : call.page(ids, 20)) {
                        Store.User member = Store.userById(id);
                        if (member == null) {
                            continue;
                        }
                        adds.put(new JSONObject()
                                .put("id", member.id)
                                .put("name", member.card.optString("name"))
                                .put("logo", member.card.optString("logo"))
                                .put("mobile", member.card.optString("mobile"))
                                .put("position", member.card.optString("position"))
                                .put("company", member.card.optString("company")));
                    }
                }
                JSONArray none = new JSONArray();
                return ok("result", new JSONObject()
                        .put("adds", adds)
                        .put("userTypes", userTypes)
                        .put("authStates", none)
                        .put("gags", none)
                        .put("liveAuths", none)
                        .put("audioLiveAuths", none)
                        .put("miniVideoAuths", none)
                        .put("imgLiveAuths", none)
                        .put("vips", none)
                        .put("billAuths", none));
            }
        });
        // 退出社群, or a manager removing members: ids are the users who leave
        Backend.on("DELETE", "api/zm/w/circle/member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                call.required("ids", BAD_REQUEST, "缺少 ids");
                synchronized (GROUPS) {
                    Integer mine = need(group.members.get(user.id), BAD_REQUEST, "您不是该社群成员");
                    for (String id : call.param("ids").split(",")) {
                        Integer role = group.members.get(id.trim());
                        if (role == null) {
                            continue;
                        }
                        if (role == CREATOR) {
                            return error(BAD_REQUEST, "群主不能退出社群，请解散社群");
                        }
                        if (!id.trim().equals(user.id) && mine >= role) {
                            return error(BAD_REQUEST, "没有权限");
                        }
                    }
                    for (String id : call.param("ids").split(",")) {
                        group.members.remove(id.trim());
                        NimServer.removeTeamMember(group.fields.optString("tId"), id.trim());
                    }
                }
                return ok();
            }
        });
        // 解散社群: only its creator
        Backend.on("DELETE", "api/zm/w/circle", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                synchronized (GROUPS) {
                    Integer role = group.members.get(user.id);
                    if (role == null || role != CREATOR) {
                        return error(BAD_REQUEST, "只有群主可以解散社群");
                    }
                    GROUPS.remove(group);
                    for (String id : group.members.keySet()) {
                        NimServer.removeTeamMember(group.fields.optString("tId"), id);
                    }
                }
                return ok();
            }
        });
        // 修改社群资料: name, intro, logo, notice, who sees content, type and area; managers only
        Backend.on("POST", "api/zm/w/circle", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Group group = need(group(call.param("circleId", "")), BAD_REQUEST, "社群不存在");
                synchronized (GROUPS) {
                    Integer role = group.members.get(user.id);
                    if (role == null || role >= MEMBER) {
                        return error(BAD_REQUEST, "没有权限");
                    }
                    if (call.param("circleName") != null && call.missing("circleName")) {
                        return error(BAD_REQUEST, "请填写社群名称");
                    }
                    String[][] names = {{"circleName", "name"}, {"introdruce", "introduce"},
                            {"logo", "logo"}, {"advertise", "advertise"},
                            {"permissionView", "permissionView"}, {"type", "type"},
                            {"parentType", "parentType"}, {"province", "province"},
                            {"provinceCode", "provinceCode"}, {"city", "city"},
                            {"cityCode", "cityCode"}};
                    for (String[] name : names) {
                        if (call.param(name[0]) != null) {
                            group.fields.put(name[1], call.param(name[0]));
                        }
                    }
                }
                return ok();
            }
        });
        Backend.on("GET", "api/circle/list", LIST);
        // 搜索社群 (listType find): the groups whose name holds the keywords or whose number is
        // them; the search box sends the keywords URL-encoded once more
        Backend.on("GET", "api/app/circle/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                String keywords = URLDecoder.decode(call.param("keywords", ""), "UTF-8").trim();
                List<JSONObject> found = new ArrayList<>();
                synchronized (GROUPS) {
                    for (Group group : GROUPS) {
                        if (!keywords.isEmpty() && (group.fields.optString("name").contains(keywords)
                                || group.fields.optString("code").equalsIgnoreCase(keywords))) {
                            found.add(listItem(group, user == null ? null : group.members.get(user.id)));
                        }
                    }
                }
                return ok("results", new JSONArray(call.page(found, 15)));
            }
        });
        // 免费社群类型: the group types (products) a user may create a group of, as operators
        // set them up (seed "freeProducts"); the user was invited by no one here
        Backend.on("GET", "api/product/free", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("userId", BAD_REQUEST, "缺少 userId");
                return ok("result", new JSONObject().put("inviteCode", "")
                        .put("freeProductList", sFreeProducts));
            }
        });
    }

    private static void loadSeed(File file) throws Exception {
        if (!file.isFile()) {
            return;
        }
        JSONObject seed = Store.readJson(file);
        JSONArray accounts = seed.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            Store.User user = Store.seedAccount(account);
            if (account.optInt("joinLimit") > 0) {
                JOIN_LIMITS.put(user.id, account.getInt("joinLimit"));
            }
            if (account.has("createLimit")) {
                CREATE_LIMITS.put(user.id, account.getInt("createLimit"));
            }
        }
        if (seed.optJSONArray("tips") != null) {
            sTips = seed.getJSONArray("tips");
        }
        if (seed.optJSONObject("templates") != null) {
            sTemplates = seed.getJSONObject("templates");
        }
        if (seed.optJSONArray("freeProducts") != null) {
            sFreeProducts = seed.getJSONArray("freeProducts");
        }
        JSONArray groups = seed.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject given = groups.getJSONObject(i);
            Group group = new Group(given.optString("id", String.valueOf(Store.nextItemId())));
            group.fields.put("logo", "").put("introduce", "").put("creator", "")
                    .put("tId", TEAM_BASE + Integer.parseInt(group.id))
                    .put("createTime", System.currentTimeMillis());
            Store.putAll(group.fields, given);
            GROUPS.add(group);
            team(group);
        }
    }

    /**
     * Hands the NIM cloud stand-in (com.netease.nimlib.NimServer) the group's IM team, tId, and
     * its members with their roles and nicknames, as the group's server keeps its team in step.
     */
    static void team(Group group) {
        String tid = group.fields.optString("tId");
        if (new TeamServiceImpl().queryTeamBlock(tid) == null) {
            NimServer.putTeam(new TeamImpl(tid, group.fields.optString("name"),
                    group.fields.optString("creator"), "{\"id\":\"" + group.id + "\"}"));
        }
        Map<String, Integer> members;
        Map<String, String> nicknames;
        synchronized (GROUPS) {
            members = new LinkedHashMap<>(group.members);
            nicknames = new HashMap<>(group.nicknames);
        }
        for (Map.Entry<String, Integer> member : members.entrySet()) {
            int role = member.getValue();
            NimServer.putTeamMember(new TeamMemberImpl(tid, member.getKey(), role == CREATOR
                    ? TeamMemberType.Owner : role == GroupMoreApi.MANAGER ? TeamMemberType.Manager
                    : TeamMemberType.Normal, nicknames.get(member.getKey())));
        }
    }

    /** The 16051 answer when the user already belongs to as many groups as they may join. */
    static JSONObject joinLimitReached(Store.User user) {
        Integer limit = JOIN_LIMITS.get(user.id);
        if (limit == null) {
            return null;
        }
        int joined = 0;
        synchronized (GROUPS) {
            for (Group group : GROUPS) {
                Integer role = group.members.get(user.id);
                if (role != null && role != CREATOR) {
                    joined++;
                }
            }
        }
        if (joined < limit) {
            return null;
        }
        return error(JOIN_LIMIT_REACHED, "您加入的社群已达上限（" + limit
                + "个），退出其他社群或购买加群资格后可继续加入");
    }

    /** Whether the user has created fewer groups of salesType than their plan allows. */
    static boolean mayCreate(Store.User user, String salesType) {
        Integer limit = CREATE_LIMITS.get(user.id);
        if (limit == null) {
            return true;
        }
        int created = 0;
        synchronized (GROUPS) {
            for (Group group : GROUPS) {
                if (user.id.equals(group.fields.optString("creator"))
                        && salesType.equals(group.fields.optString("salesType"))) {
                    created++;
                }
            }
        }
        return created < limit;
    }

    static Group groupByCode(String code) {
        synchronized (GROUPS) {
            for (Group group : GROUPS) {
                if (group.fields.optString("code").equalsIgnoreCase(code)) {
                    return group;
                }
                // the secret code a manager set, while it lasts
                if (group.fields.optInt("joinMethod") == 1
                        && group.fields.optString("password").equalsIgnoreCase(code)
                        && group.fields.optLong("passwordExpire") > System.currentTimeMillis()) {
                    return group;
                }
            }
        }
        return null;
    }

    /** The groups the user is in, in the order made. */
    static List<Group> groupsOf(String userId) {
        List<Group> mine = new ArrayList<>();
        synchronized (GROUPS) {
            for (Group group : GROUPS) {
                if (group.members.containsKey(userId)) {
                    mine.add(group);
                }
            }
        }
        return mine;
    }

    /** 申请加入: keeps the user's application to the group for its managers. */
    private static JSONObject apply(Store.User user, Group group, String content) throws Exception {
        if (group == null) {
            return error(BAD_REQUEST, "社群不存在");
        }
        synchronized (GROUPS) {
            if (group.members.containsKey(user.id)) {
                return error(ALREADY_MEMBER, "您已是该社群成员");
            }
            APPLICATIONS.add(new JSONObject()
                    .put("id", String.valueOf(Store.nextItemId()))
                    .put("applyId", user.id)
                    .put("circleId", group.id)
                    .put("applyContent", content)
                    .put("operStatus", 11)
                    .put("updateTime", System.currentTimeMillis()));
        }
        return ok("message", "申请成功，等待管理员审核");
    }

    /** A paid entry fee's order (circlejoin): its payer joins the order's group as a member. */
    static void joinPaid(JSONObject order) {
        Group group = group(order.optString("circleId"));
        if (group == null) {
            return;
        }
        synchronized (GROUPS) {
            if (group.members.containsKey(order.optString("payerId"))) {
                return;
            }
            group.members.put(order.optString("payerId"), MEMBER);
        }
        team(group);
    }

    /**
     * A manager agrees to (the applicant joins) or refuses the waiting application msgId of the
     * user ids to the group; GroupMoreApi's 成员管理 hands types 3 and 5 on to it.
     */
    static JSONObject review(Group group, String ids, String msgId, boolean agree) throws Exception {
        synchronized (GROUPS) {
            for (JSONObject application : APPLICATIONS) {
                if (application.getString("id").equals(msgId)
                        && application.getString("circleId").equals(group.id)
                        && application.getString("applyId").equals(ids.trim())
                        && application.getInt("operStatus") == 11) {
                    application.put("operStatus", agree ? 16 : 17);
                    if (agree && !group.members.containsKey(ids.trim())) {
                        group.members.put(ids.trim(), MEMBER);
                        team(group);
                    }
                    return ok();
                }
            }
        }
        return error(BAD_REQUEST, "该申请已处理或不存在");
    }

    static Group group(String id) {
        synchronized (GROUPS) {
            for (Group group : GROUPS) {
                if (group.id.equals(id)) {
                    return group;
                }
            }
        }
        return null;
    }

    /** A group as lists show it; userType is the asking user's role (OTHER when not a member). */
    static JSONObject listItem(Group group, Integer role) throws Exception {
        return new JSONObject()
                .put("id", group.id)
                .put("name", group.fields.optString("name"))
                .put("logo", group.fields.optString("logo"))
                .put("introduce", group.fields.optString("introduce"))
                .put("memberCount", group.members.size())
                .put("tId", group.fields.optInt("tId"))
                .put("accState", group.fields.optInt("accState"))
                .put("userType", role == null ? OTHER : role)
                .put("state", 0)
                .put("salesType", group.fields.optInt("salesType"))
                .put("subSalesType", group.fields.optInt("subSalesType"))
                .put("subType", group.fields.optInt("subType"));
    }

    /** The answer to an order: code 0 and the order's fields, which the payment screen reads. */
    private static JSONObject withOrder(JSONObject order) throws Exception {
        JSONObject answer = ok();
        for (java.util.Iterator<String> keys = order.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(key, order.get(key));
        }
        return answer;
    }

    private static String eventUrl(String id) {
        return "https://m.example/spa/activity/detail/" + id;
    }

    /** How long until an event starts, as the list shows it. */
    private static String timeShow(long start) {
        if (start >= FOREVER_START) {
            return "长期有效";
        }
        long left = start - System.currentTimeMillis();
        if (left <= 0) {
            return "已过期";
        }
        long minutes = left / 60000;
        if (minutes >= 24 * 60) {
            return minutes / (24 * 60) + "天";
        }
        if (minutes >= 60) {
            return minutes / 60 + "小时";
        }
        return Math.max(1, minutes) + "分钟";
    }

    private static String shareUrl(Group group) {
        return "https://m.example/circle/" + group.id;
    }
}
