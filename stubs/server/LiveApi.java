// Stand-in for the app's backend: the live endpoints (a group's live account, create or edit a
// live, its cover, a live's detail, a group's live list by ids and details) over lives kept here, created by
// earlier requests; the groups' live accounts and the groups set up for lives, which operators
// grant, come from stubs/server/seed-live.json. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

final class LiveApi {

    /** Live state: playing now. */
    static final int PLAYING = 1;
    /** Live state: scheduled (preview). */
    static final int PREVIEW = 2;

    /** Live state: a replay of a finished live. */
    static final int REPLAY = 4;
    /**
     * Control: start a scheduled live's push, start, pause, stop (makes the replay), go on with a
     * paused live's push, close the push, unbind the camera (ends the live as a replay) and a push
     * address for a new camera.
     */
    static final int STREAMING = 1;
    static final int START = 4;
    static final int PAUSE = 2;
    static final int STOP = 3;
    static final int RESUME = 8;
    static final int CLOSE = 16;
    static final int UNBIND = 32;
    static final int NEW_CAMERA = 64;

    /** Every live created, newest last; a live's JSON carries the names the list parser reads. */
    static final List<JSONObject> LIVES = new ArrayList<>();

    /** What operators set up, from seed-live.json: the live accounts by group id. */
    static JSONObject seed = new JSONObject();

    private LiveApi() {
    }

    static void register() throws Exception {
        seed = Store.readJson(new File(Backend.DIR, "seed-live.json"));
        // The groups operators set up for lives, their creator given by account name.
        JSONArray groups = seed.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject given = groups.getJSONObject(i);
            Store.User creator = Store.userByName(given.getString("creator"));
            GroupApi.Group group = new GroupApi.Group(given.getString("id"));
            group.fields.put("logo", "").put("introduce", "")
                    .put("createTime", System.currentTimeMillis());
            Store.putAll(group.fields, given);
            // its IM team's id below those of the groups with numeric ids (TEAM_BASE + id)
            group.fields.put("creator", creator.id).put("tId", GroupApi.TEAM_BASE - 1 - i);
            group.members.put(creator.id, GroupApi.CREATOR);
            synchronized (GroupApi.GROUPS) {
                GroupApi.GROUPS.add(group);
            }
            GroupApi.team(group);
        }
        // 直播号状态: the group's live account (approved, paused, expired, time left); a group
        // without one is not approved
        Backend.on("GET", "api/zm/live/auth", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.signedIn();
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                JSONObject account = seed.optJSONObject("liveAccounts") == null ? null
                        : seed.optJSONObject("liveAccounts").optJSONObject(call.param("circleId"));
                if (account == null) {
                    account = new JSONObject();
                    account.put("authenticate", new JSONObject().put("accState", 0).put("accTime", 0));
                    account.put("pause", new JSONObject().put("state", 0));
                    account.put("expire", new JSONObject().put("state", 0));
                    account.put("duration", new JSONObject().put("state", 0).put("data", 0));
                }
                return ok("result", account);
            }
        });
        // 管理中心公告: the group's live account (state 1 or 3: open) and certification (accState
        // 0 none, 4 refused) with what the creator is asked to do about them
        Backend.on("GET", "api/zm/live/message", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        BAD_REQUEST, "社群不存在");
                JSONObject auth = group.fields.optJSONObject("auth");
                int account = auth == null ? 0 : auth.optInt("liveNumberState");
                int cert = group.fields.optInt("accState");
                return ok("result", new JSONObject()
                        .put("circleLive", new JSONObject().put("state", account).put("message",
                                account == 1 || account == 3 ? "" : "开通直播号后即可在社群内发起直播"))
                        .put("circleCertificate", new JSONObject().put("state", cert).put("message",
                                cert == 0 ? "完成社群认证，开启更多功能" : cert == 4
                                        ? "社群认证未通过：" + group.fields.optString("accMemo") : "")));
            }
        });
        // 创建直播 (PUT) and 修改直播 (POST, with liveId)
        Backend.Handler save = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                call.required("bizId", BAD_REQUEST, "缺少 bizId");
                if ("1".equals(call.param("openRelay")) && !RelayApi.known(call.param("bizId"),
                        call.param("openRelayRuleIds", ""))) {
                    return error(BAD_REQUEST, "请选择公开转播的转播规则");
                }
                JSONObject live;
                if ("PUT".equals(call.method)) {
                    call.required("liveTitle", BAD_REQUEST, "请输入直播标题");
                    int state = call.number("liveState", PLAYING);
                    if (state == PREVIEW && time(call) <= 0) {
                        return error(BAD_REQUEST, "请选择直播时间");
                    }
                    live = new JSONObject();
                    int id = Store.nextItemId();
                    live.put("id", id);
                    live.put("liveId", id);
                    live.put("creator", user.id);
                    live.put("bizId", call.param("bizId"));
                    live.put("liveState", state);
                    live.put("liveType", call.number("liveType", 1));
                    live.put("startTime", state == PREVIEW ? time(call) : System.currentTimeMillis());
                    LIVES.add(live);
                } else {
                    live = find(call.param("liveId", ""));
                    if (live == null || !call.param("bizId").equals(live.optString("bizId"))) {
                        return error(BAD_REQUEST, "直播不存在");
                    }
                    if (call.param("liveTitle") != null && call.missing("liveTitle")) {
                        return error(BAD_REQUEST, "请输入直播标题");
                    }
                }
                copy(call, live, "liveTitle", "title");
                copy(call, live, "liveDesc", "desc");
                copy(call, live, "livePic", "pic");
                copy(call, live, "verticalImg", "verticalImg");
                copy(call, live, "liveSource", "liveSource");
                copy(call, live, "liveAuth", "liveAuth");
                copy(call, live, "authData", "authData");
                copy(call, live, "liveTypeIds", "liveTypeIds");
                copy(call, live, "openRelay", "openRelay");
                copy(call, live, "openRelayRuleIds", "openRelayRuleIds");
                copy(call, live, "seeTime", "seeTime");
                copy(call, live, "seeState", "seeState");
                if (call.param("openRelay") != null || call.param("unionRelay") != null) {
                    // 1 open for relay, 3 union relay, 5 both
                    boolean open = "1".equals(live.optString("openRelay"));
                    boolean union = "1".equals(call.param("unionRelay"));
                    live.put("relay", open && union ? 5 : open ? 1 : union ? 3 : 0);
                }
                if ("POST".equals(call.method) && time(call) > 0) {
                    live.put("startTime", time(call));
                }
                if ("PUT".equals(call.method) && live.getInt("liveState") == PLAYING) {
                    return ok("result", stream(live));
                }
                return ok("result", live);
            }
        };
        Backend.on("PUT", "api/app/w/live", save);
        Backend.on("POST", "api/app/w/live", save);
        // the same, from the 掌门眼 live form (zmeyes)
        Backend.on("PUT", "api/zm/w/live", save);
        Backend.on("POST", "api/zm/w/live", save);
        // 直播详情: the live of the group, with its play addresses and who may watch it; without
        // an id, the group's newest live that is playing
        Backend.Handler liveDetail = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject live = RelayApi.inGroup(call.param("circleId", ""),
                        call.missing("id") ? playing(call.param("circleId", ""))
                                : find(call.param("id", "")));
                if (live == null || !call.param("circleId", "").equals(live.optString("bizId"))) {
                    // A deleted or unknown live: no result, which the app shows as deleted.
                    return ok();
                }
                HomeApi.browsed(call.user(), live);
                return ok("result", detail(live));
            }
        };
        Backend.on("GET", "api/zm/circle/live", liveDetail);
        // the same, as the old group room (group.ui.GroupDetail) asks for it
        Backend.on("GET", "api/circle/live", liveDetail);
        // 直播编辑信息: the live's fields as the edit form reads them, for its creator
        Backend.on("GET", "api/zm/live/edit-info", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.signedIn();
                JSONObject live = need(ownLive(call, "liveId"), BAD_REQUEST, "直播不存在");
                JSONObject edit = detail(live);
                edit.remove("liveViewAuth");
                edit.put("openRelay", live.optInt("openRelay", 0));
                edit.put("openRelayRuleIds", live.optString("openRelayRuleIds"));
                edit.put("seeState", live.optInt("seeState", 0));
                int auth = live.optInt("liveAuth", 1);
                JSONObject view = new JSONObject().put("auth", auth);
                String data = live.optString("authData");
                view.put(auth == 8 ? "password" : auth == 4 ? "price" : auth == 32 ? "mobile"
                        : "body", data);
                edit.put("liveViewAuth", view);
                return ok("result", edit);
            }
        });
        // 删除直播: the group's lives of ids (comma-separated) that are not playing now
        Backend.on("DELETE", "api/zm/w/live", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("ids", BAD_REQUEST, "缺少 ids");
                List<JSONObject> gone = new ArrayList<>();
                for (String id : call.param("ids").split(",")) {
                    JSONObject live = need(ownLive(call, find(id.trim())), BAD_REQUEST, "直播不存在");
                    if (live.optInt("liveState") == PLAYING) {
                        return error(BAD_REQUEST, "直播中不能删除");
                    }
                    gone.add(live);
                }
                LIVES.removeAll(gone);
                return ok();
            }
        });
        // 开始/暂停/关闭推流: a scheduled live starts playing; the live keeps its pause state;
        // starting a scheduled live's push (1) or going on with a paused one (8) answers its push
        // stream; a new camera's push address (64) answers the whole stream as liveStream;
        // unbinding the camera (32) ends the live as a replay, which frees the camera
        Backend.on("POST", "api/zm/w/live/control", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject live = need(ownLive(call, "id"), BAD_REQUEST, "直播不存在");
                int type = call.number("type", 0);
                if (type == STREAMING || type == RESUME) {
                    live.put("liveState", PLAYING);
                    live.put("pause", 0);
                    return ok("result", stream(live));
                } else if (type == NEW_CAMERA) {
                    return ok("result", new JSONObject().put("liveStream", stream(live)));
                } else if (type == UNBIND) {
                    return ok("result", replay(live));
                } else if (type == START) {
                    live.put("liveState", PLAYING);
                    live.put("pause", 0);
                } else if (type == PAUSE) {
                    live.put("pause", 1);
                } else if (type == CLOSE) {
                    live.put("pause", 0);
                } else {
                    return error(BAD_REQUEST, "type 不正确");
                }
                if (!call.missing("videoSize")) {
                    live.put("videoSize", call.param("videoSize"));
                }
                return ok("result", new JSONObject().put("liveState", live.getInt("liveState")));
            }
        });
        // 直播封面: the cover uploaded for the live liveId of circleId once it was created
        Backend.on("POST", "api/zm/w/live/pic", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject live = need(ownLive(call, "liveId"), BAD_REQUEST, "直播不存在");
                copy(call, live, "livePic", "pic");
                return ok();
            }
        });
        // 停止推流并生成回放: the live becomes a replay with its playback address
        Backend.on("POST", "restful/helpProxyService/generateReplay", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject live = need(ownLive(call, "liveId"), BAD_REQUEST, "直播不存在");
                if (call.number("type", 0) != STOP) {
                    return error(BAD_REQUEST, "type 不正确");
                }
                return ok("result", replay(live));
            }
        });
        // 观看密码验证: checkResult 1 when the password is the live's, else 0
        Backend.on("POST", "api/zm/v2/live/view/auth", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.signedIn();
                JSONObject live = find(call.param("liveId", ""));
                if (live == null || !call.param("circleId", "").equals(live.optString("bizId"))) {
                    return error(BAD_REQUEST, "直播不存在");
                }
                if (live.optInt("liveAuth", 1) != 8) {
                    return error(BAD_REQUEST, "该直播不需要密码");
                }
                boolean right = live.optString("authData").equals(call.param("password", ""));
                return ok("result", new JSONObject().put("checkResult", right ? 1 : 0)
                        .put("price", 0).put("hasPay", 0));
            }
        });
        // 手机号专享, 获取验证码: a code for a number on the live's list (authData, comma-separated).
        // No SMS here: the code is printed.
        Backend.on("GET", "api/live/whitelist/phone/verify/msg", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String phone = listedPhone(call);
                String code = Store.newCaptcha(phone);
                System.out.println("backend: verification code for " + phone + " is " + code);
                return ok();
            }
        });
        // 手机号专享, 验证: the code sent to the number (msg), good once
        Backend.on("POST", "api/live/whitelist/phone/verify/msg", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String phone = listedPhone(call);
                if (!Store.checkCaptcha(phone, call.param("msg"))) {
                    return error(AccountApi.WRONG_CAPTCHA, "验证码错误");
                }
                Store.useCaptcha(phone);
                return ok();
            }
        });
        // 直播底部栏: which of the live's bar buttons show (0x1 document, 0x2 shop)
        Backend.on("GET", "api/zm/live/bar", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject live = find(call.param("liveId", ""));
                if (live == null || !call.param("circleId", "").equals(live.optString("bizId"))) {
                    return error(BAD_REQUEST, "直播不存在");
                }
                return ok("result", new JSONObject().put("liveBar", live.optInt("liveBar", 0)));
            }
        });
        // 直播观看下单: an order for watching a paid live at its price, which the payment screen
        // pays
        Backend.on("PUT", "api/w/live/view/order", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject live = find(call.param("liveId", ""));
                if (live == null || !call.param("circleId", "").equals(live.optString("bizId"))) {
                    return error(BAD_REQUEST, "直播不存在");
                }
                if (live.optInt("liveAuth", 1) != 4) {
                    return error(BAD_REQUEST, "该直播不需要付费");
                }
                return PayApi.answer(PayApi.newOrder("live", live.optString("authData"),
                        "观看直播：" + live.optString("title"), user, live.optString("creator"),
                        "https://m.example/live/" + live.getInt("id")));
            }
        });
        // 播放地址签名: the query that lets the player fetch the address for an hour
        Backend.on("POST", "restful/helpProxyService/encrypt/getQiniuSign", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("playbackUrl", BAD_REQUEST, "缺少 playbackUrl");
                String t = Long.toHexString(System.currentTimeMillis() / 1000 + 3600);
                java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
                byte[] digest = md5.digest((call.param("playbackUrl") + t).getBytes("UTF-8"));
                StringBuilder sign = new StringBuilder();
                for (byte b : digest) {
                    sign.append(String.format("%02x", b & 0xff));
                }
                return ok("result", "sign=" + sign + "&t=" + t);
            }
        });
        // 圈子直播列表: every id of the group's lives (newest first, of typeId when not 0) and the
        // details of the first page
        Backend.on("GET", "api/zm/live/circle/live/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                List<JSONObject> lives = ofGroup(call.param("circleId"), call.number("typeId", 0));
                JSONArray ids = new JSONArray();
                JSONArray page = new JSONArray();
                int size = call.number("firstPageSize", call.number("pageSize", 15));
                for (JSONObject live : lives) {
                    ids.put(live.getInt("id"));
                    if (page.length() < size) {
                        page.put(live);
                    }
                }
                return ok("liveIds", ids, "lives", page, "firstQueryTime", System.currentTimeMillis());
            }
        });
        // 圈子直播列表详情: the lives of the ids sent, in their order
        Backend.on("GET", "api/zm/live/circle/live/list/detail", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray page = new JSONArray();
                for (String id : call.param("liveIds", "").split(",")) {
                    JSONObject live = find(id.trim());
                    if (live != null) {
                        page.put(live);
                    }
                }
                return ok("lives", page);
            }
        });
    }

    /** The live ended as a replay with its playback address; answers that address. */
    static JSONObject replay(JSONObject live) throws Exception {
        live.put("liveState", REPLAY);
        live.put("playBackUrl", "https://live.example/replay/" + live.getInt("id") + ".m3u8");
        return new JSONObject().put("playBackUrl", live.get("playBackUrl"));
    }

    /**
     * The push stream of a live starting now, as the streaming SDK reads it (hub, stream title,
     * publish key and host), with the live's id as liveId.
     */
    static JSONObject stream(JSONObject live) throws Exception {
        int id = live.getInt("id");
        JSONObject stream = new JSONObject();
        stream.put("liveId", id);
        stream.put("id", "z1.live." + id);
        stream.put("hub", "live");
        stream.put("title", String.valueOf(id));
        stream.put("publishKey", Store.randomCode(16));
        stream.put("publishSecurity", "static");
        stream.put("hosts", new JSONObject()
                .put("publish", new JSONObject().put("rtmp", "live.example"))
                .put("live", new JSONObject().put("rtmp", "live.example")
                        .put("hls", "live.example")));
        return stream;
    }

    /** A live under the names of the detail answer. */
    static JSONObject detail(JSONObject live) throws Exception {
        int id = live.getInt("id");
        JSONObject detail = new JSONObject();
        detail.put("liveId", id);
        detail.put("liveTitle", live.optString("title"));
        detail.put("livePic", live.optString("pic"));
        detail.put("liveDesc", live.optString("desc"));
        detail.put("verticalImg", live.optString("verticalImg"));
        for (String name : new String[]{"startTime", "liveState", "liveType", "liveTypeIds",
                "relay", "creator", "liveSource"}) {
            detail.put(name, live.opt(name));
        }
        detail.put("seeTime", live.optLong("seeTime", 0));
        detail.put("relay", live.optInt("relay", 0));
        detail.put("liveBar", live.optInt("liveBar", 0));
        detail.put("playBackUrl", live.optString("playBackUrl"));
        detail.put("videoSize", live.optString("videoSize"));
        JSONObject play = new JSONObject();
        play.put("recommend", "rtmp");
        play.put("rtmp", "rtmp://live.example/live/" + id);
        play.put("hls", "https://live.example/live/" + id + ".m3u8");
        if (live.optInt("liveState") == PLAYING) {
            detail.put("livePlay", play);
        }
        JSONObject auth = new JSONObject();
        auth.put("liveId", id);
        auth.put("liveAuth", live.optInt("liveAuth", 1));
        auth.put("authData", live.optString("authData"));
        auth.put("hasPay", 0);
        auth.put("circleId", live.optString("bizId"));
        detail.put("liveViewAuth", auth);
        return detail;
    }

    /**
     * The phone sent, for the signed-in caller, when the live liveId of circleId is watched by
     * number and the phone is on its list; else refused.
     */
    private static String listedPhone(Backend.Call call) throws Exception {
        call.signedIn();
        JSONObject live = find(call.param("liveId", ""));
        if (live == null || !call.param("circleId", "").equals(live.optString("bizId"))) {
            throw new Backend.Refusal(error(BAD_REQUEST, "直播不存在"));
        }
        if (live.optInt("liveAuth", 1) != 32) {
            throw new Backend.Refusal(error(BAD_REQUEST, "该直播不需要验证手机号"));
        }
        String phone = call.required("phone", BAD_REQUEST, "请输入手机号");
        if (!("," + live.optString("authData") + ",").contains("," + phone + ",")) {
            throw new Backend.Refusal(error(BAD_REQUEST, "该手机号不在观看名单中"));
        }
        return phone;
    }

    /** The live named by the id parameter, of circleId, when the caller created it; else null. */
    private static JSONObject ownLive(Backend.Call call, String idName) {
        return ownLive(call, find(call.param(idName, "")));
    }

    /** The live given, when it is of circleId and the caller created it; else null. */
    private static JSONObject ownLive(Backend.Call call, JSONObject live) {
        Store.User user = call.user();
        if (live == null || user == null
                || !call.param("circleId", "").equals(live.optString("bizId"))
                || !user.id.equals(live.optString("creator"))) {
            return null;
        }
        return live;
    }

    static JSONObject find(String id) {
        for (JSONObject live : LIVES) {
            if (String.valueOf(live.optInt("id")).equals(id)) {
                return live;
            }
        }
        return null;
    }

    private static List<JSONObject> ofGroup(String circleId, int typeId) {
        List<JSONObject> lives = new ArrayList<>();
        for (int i = LIVES.size() - 1; i >= 0; i--) {
            JSONObject live = LIVES.get(i);
            if (!circleId.equals(live.optString("bizId"))) {
                continue;
            }
            if (typeId != 0 && !("," + live.optString("liveTypeIds") + ",")
                    .contains("," + typeId + ",")) {
                continue;
            }
            lives.add(live);
        }
        return lives;
    }

    /** The group's newest live that is playing, or null. */
    private static JSONObject playing(String circleId) {
        for (JSONObject live : ofGroup(circleId, 0)) {
            if (live.optInt("liveState") == PLAYING) {
                return live;
            }
        }
        return null;
    }

    /** The start time sent (ms), or 0 when none or not a number. */
    private static long time(Backend.Call call) {
        try {
            return Long.parseLong(call.param("startTime", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void copy(Backend.Call call, JSONObject live, String param, String field)
            throws Exception {
        if (call.param(param) != null) {
            live.put(field, call.param(param));
        }
    }
}
