// Stand-in for the app's backend: the business-card endpoints (read a card's basic fields and its
// details, edit my card and my supply and demand) over the shared Store. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_SIGNED_IN;
import static server.Backend.error;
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

    private CardApi() {
    }

    static void register() {
        // 名片基础属性: one entry in "results" per known id of targetUserIds
        Backend.on("GET", "api/zm/card/basic", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (call.missing("targetUserIds")) {
                    return error(BAD_REQUEST, "缺少 targetUserIds");
                }
                JSONArray results = new JSONArray();
                for (String id : call.param("targetUserIds").split(",")) {
                    Store.User user = Store.userById(id.trim());
                    if (user != null) {
                        results.put(card(user));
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
                Store.User user = Store.userById(call.param("targetUserId", ""));
                if (user == null) {
                    return error(BAD_REQUEST, "名片不存在");
                }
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
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                if (call.param("name") != null && call.missing("name")) {
                    return error(BAD_REQUEST, "请填写姓名");
                }
                for (String name : CARD_FIELDS) {
                    if (call.param(name) != null) {
                        user.card.put(name, call.param(name));
                    }
                }
                return ok();
            }
        });
        // 保存我的供需
        Backend.on("POST", "api/zm/w/card/supply-demand", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                user.card.put("customSupplyInfo", call.param("customSupply", ""));
                user.card.put("supplyIds", call.param("supplyIds", ""));
                user.card.put("customDemandInfo", call.param("customDemand", ""));
                user.card.put("demandIds", call.param("demandIds", ""));
                return ok();
            }
        });
    }

    /** The card with the defaults a card has before its owner sets them. */
    private static JSONObject card(Store.User user) throws Exception {
        JSONObject card = AccountApi.copy(user.card);
        card.put("id", user.id);
        card.put("username", user.username);
        card.put("viewAuth", card.optInt("viewAuth"));
        card.put("sendMsgAuth", card.optInt("sendMsgAuth"));
        card.put("showMobile", card.optInt("showMobile"));
        card.put("authState", card.optInt("authState"));
        return card;
    }
}
