// Stand-in for the app's backend: the business-card endpoints (read a card's basic fields and its
// details, edit my card and my supply and demand, the supply and demand catalog, identity
// verification) over the shared Store. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

final class CardApi {

    /** Fields POST api/zm/w/card/ writes, under the names the app sends and reads them. */
    private static final String[] CARD_FIELDS = {
            "name", "mobile", "position", "company", "province", "provinceCode", "city",
            "cityCode", "address", "logo", "sign", "insSign", "hobby", "email", "weixin",
            "weixinQr", "qq", "yixin", "laiwang", "linkName", "linkUrl"};

    /** Fields of api/zm/card/detail's result. */
    private static final String[] DETAIL_FIELDS = {
            "weixin", "weixinQr", "qq", "laiwang", "yixin", "email", "address", "linkName",
            "linkUrl", "sign", "hobby", "viewAuth", "sendMsgAuth", "supplyInfo", "demandInfo",
            "customSupplyInfo", "customDemandInfo"};

    /** The user already has a verification under review. */
    static final int UNDER_REVIEW = 15063;
    /** Verification state: under review. */
    static final int STATE_REVIEWING = 1;

    private CardApi() {
    }

    static void register() {
        // 名片基础属性: one entry in "results" per known id of targetUserIds
        Backend.on("GET", "api/zm/card/basic", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("targetUserIds", BAD_REQUEST, "缺少 targetUserIds");
                JSONArray results = new JSONArray();
                for (String id : call.param("targetUserIds").split(",")) {
                    Store.User user = Store.userById(id.trim());
                    if (user != null) {
                        JSONObject card = card(user);
                        PeopleApi.relate(call.user(), user, card, call.param("page"));
                        results.put(card);
                    }
                }
                if (results.length() == 0) {
                    return error(BAD_REQUEST, "名片不存在");
                }
                return ok("results", results);
            }
        });
        // 名片详情: the same fields as "result" and as the first of "results"
        Backend.on("GET", "api/zm/card/detail", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = need(Store.userById(call.param("targetUserId", "")),
                        BAD_REQUEST, "名片不存在");
                JSONObject detail = new JSONObject();
                for (String name : DETAIL_FIELDS) {
                    detail.put(name, card(user).opt(name));
                }
                return ok("result", detail, "results", new JSONArray().put(detail));
            }
        });
        // 保存我的名片
        Backend.on("POST", "api/zm/w/card", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.param("name") != null && call.missing("name")) {
                    return error(BAD_REQUEST, "请填写姓名");
                }
                for (String name : CARD_FIELDS) {
                    if (call.param(name) != null) {
                        user.card.put(name, call.param(name));
                    }
                }
                Store.nim(user);
                return ok();
            }
        });
        // 保存我的供需
        Backend.on("POST", "api/zm/w/card/supply-demand", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String supplyIds = call.param("supplyIds", "");
                String demandIds = call.param("demandIds", "");
                user.card.put("customSupplyInfo", call.param("customSupply", ""));
                user.card.put("supplyIds", supplyIds);
                user.card.put("supplyInfo", catalogNames(supplyIds));
                user.card.put("customDemandInfo", call.param("customDemand", ""));
                user.card.put("demandIds", demandIds);
                user.card.put("demandInfo", catalogNames(demandIds));
                return ok();
            }
        });
        // 供需行业目录, as operators set it in the seed
        Backend.on("GET", "api/zm/card/zy", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray catalog = Store.seed.optJSONArray("catalog");
                return ok("catalog", catalog == null ? new JSONArray() : catalog);
            }
        });
        // 提交实名认证: card and ID photos; stays under review until an operator decides
        Backend.on("PUT", "api/zm/w/card/auth", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (user.verification != null
                        && user.verification.optInt("state") == STATE_REVIEWING) {
                    return error(UNDER_REVIEW, "正在审核中，请勿重复申请");
                }
                if (call.missing("cardLink") || call.missing("idLink")) {
                    return error(BAD_REQUEST, "请上传名片和身份证照片");
                }
                long now = System.currentTimeMillis();
                JSONObject verification = new JSONObject()
                        .put("id", Store.nextItemId())
                        .put("state", STATE_REVIEWING)
                        .put("creator", user.id)
                        .put("auditor", "")
                        .put("memo", "")
                        .put("createTime", now)
                        .put("updateTime", now);
                for (String name : new String[]{"name", "company", "position", "cardLink",
                        "idLink", "type"}) {
                    verification.put(name, call.param(name, ""));
                }
                user.verification = verification;
                return ok();
            }
        });
        // 实名认证状态: the last verification sent, or an empty result
        Backend.on("GET", "api/zm/card/auth", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                return ok("result", AccountApi.copy(user.verification));
            }
        });
        // 个人认证信息 (type 6): state and the ID photo already sent
        Backend.on("GET", "api/accreditation", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (!"6".equals(call.param("type"))) {
                    return error(BAD_REQUEST, "不支持的认证类型");
                }
                JSONObject verification = AccountApi.copy(user.verification);
                return ok("result", new JSONObject()
                        .put("accState", verification.optInt("state"))
                        .put("idCard", verification.optString("idLink"))
                        .put("accTime", verification.optLong("updateTime")));
            }
        });
    }

    /** The card with the defaults a card has before its owner sets them. */
    private static JSONObject card(Store.User user) throws Exception {
        JSONObject card = AccountApi.copy(user.card);
        card.put("id", user.id);
        card.put("username", user.username);
        card.put("viewAuth", user.privacy.optInt("detail"));
        card.put("sendMsgAuth", user.privacy.optInt("chat"));
        card.put("showMobile", user.privacy.optInt("mobile") == 1 ? 1 : 0);
        card.put("authState", user.verification == null ? 0 : user.verification.optInt("state"));
        return card;
    }

    /** The catalog names of comma-separated ids, joined with "、". */
    private static String catalogNames(String ids) {
        StringBuilder names = new StringBuilder();
        JSONArray catalog = Store.seed.optJSONArray("catalog");
        for (String id : ids.split(",")) {
            for (int i = 0; catalog != null && i < catalog.length(); i++) {
                JSONArray items = catalog.optJSONObject(i).optJSONArray("value");
                for (int j = 0; items != null && j < items.length(); j++) {
                    JSONObject item = items.optJSONObject(j);
                    if (item.optString("id").equals(id.trim())) {
                        names.append(names.length() == 0 ? "" : "、").append(item.optString("name"));
                    }
                }
            }
        }
        return names.toString();
    }
}
