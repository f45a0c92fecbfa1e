// Stand-in for the app's backend: a group's relay (转播) rules: the time rules operators offer
// (from stubs/server/seed-live.json), and the rules a group's managers add, edit, delete and list;
// the lives relayed into a group and where they come from; rules and relays are kept here, made by
// earlier requests. See Backend.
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
import static server.Backend.ok;

final class RelayApi {

    /** Days a rule takes effect after it changes, for rules that receive relays. */
    static final int THRESHOLD_DAYS = 7;

    /** The rules of each group by group id, newest first. */
    static final Map<String, List<JSONObject>> RULES = new HashMap<>();

    /** The groups that joined each union by the union's group id. */
    static final Map<String, List<JSONObject>> SONS = new HashMap<>();

    /** The lives relayed into each group by group id, newest first: liveId, ruleId, type. */
    static final Map<String, List<JSONObject>> RELAYED = new HashMap<>();

    private RelayApi() {
    }

    static void register() {
        // 有效时间规则: what operators offer (type 1 relay, 2 union)
        Backend.on("GET", "api/relay/time-rule", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray rules = LiveApi.seed.optJSONArray("relayTimeRules");
                return ok("result", rules == null ? new JSONArray() : rules);
            }
        });
        // 转播规则列表: the group's rules
        Backend.Handler list = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (call.missing("circleId")) {
                    return error(BAD_REQUEST, "缺少 circleId");
                }
                // type 1 relay rules (the relay lists send none), 2 the union's rules
                int type = call.number("type", 1);
                JSONArray result = new JSONArray();
                List<JSONObject> rules = rules(call.param("circleId"));
                synchronized (rules) {
                    for (JSONObject rule : rules) {
                        if (rule.optInt("type", 1) == type) {
                            result.put(rule);
                        }
                    }
                }
                return ok("result", result, "thresholdDate", THRESHOLD_DAYS);
            }
        };
        Backend.on("GET", "api/relay/list", list);
        // 转播规则详情
        Backend.on("GET", "api/relay", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject rule = rule(call);
                return rule == null ? error(BAD_REQUEST, "规则不存在") : ok("result", rule);
            }
        });
        // 添加转播规则: answers the new rule's id
        Backend.on("PUT", "api/w/relay", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject refused = refuse(call, call.number("type", 1));
                if (refused != null) {
                    return refused;
                }
                JSONObject rule = new JSONObject().put("id", String.valueOf(Store.nextItemId()))
                        .put("type", call.number("type", 1));
                GroupApi.Group group = GroupApi.group(call.param("circleId"));
                rule.put("circleName", group.fields.optString("name"));
                fill(call, rule);
                List<JSONObject> rules = rules(call.param("circleId"));
                synchronized (rules) {
                    rules.add(0, rule);
                }
                return ok("result", new JSONObject().put("ruleId", rule.getString("id")));
            }
        });
        // 修改转播规则
        Backend.on("POST", "api/w/relay", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject rule = rule(call);
                JSONObject refused = refuse(call, rule == null ? 1 : rule.optInt("type", 1));
                if (refused != null) {
                    return refused;
                }
                if (rule == null) {
                    return error(BAD_REQUEST, "规则不存在");
                }
                fill(call, rule);
                return ok();
            }
        });
        // 删除转播规则
        Backend.on("DELETE", "api/w/relay", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (!manager(call)) {
                    return error(call.user() == null ? NOT_SIGNED_IN : BAD_REQUEST, "没有权限");
                }
                JSONObject rule = rule(call);
                if (rule == null) {
                    return error(BAD_REQUEST, "规则不存在");
                }
                List<JSONObject> rules = rules(call.param("circleId"));
                synchronized (rules) {
                    rules.remove(rule);
                }
                return ok();
            }
        });
        // 联盟子群: the groups that joined circleId's union (through the union's share link)
        Backend.on("GET", "api/relay/union-rec-circle-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (call.missing("circleId")) {
                    return error(BAD_REQUEST, "缺少 circleId");
                }
                List<JSONObject> sons = sons(call.param("circleId"));
                synchronized (sons) {
                    return ok("results", new JSONArray(sons));
                }
            }
        });
        // 转播到我的社群: what the relay web page (relay_rule_url in OutWeb) sends when a manager
        // picks a group of theirs (circleId) and one of the rules the live is open for relay with
        Backend.on("PUT", "api/w/relay/live", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (!manager(call)) {
                    return error(call.user() == null ? NOT_SIGNED_IN : BAD_REQUEST, "没有权限");
                }
                JSONObject live = LiveApi.find(call.param("liveId", ""));
                String circleId = call.param("circleId");
                if (live == null || circleId.equals(live.optString("bizId"))) {
                    return error(BAD_REQUEST, "直播不存在");
                }
                String ruleId = call.param("ruleId", "");
                if (live.optInt("relay") != 1 && live.optInt("relay") != 5
                        || !("," + live.optString("openRelayRuleIds") + ",").contains("," + ruleId + ",")) {
                    return error(BAD_REQUEST, "该直播未开放此规则的转播");
                }
                if (relayed(circleId, live.optString("id")) != null) {
                    return error(BAD_REQUEST, "已转播过该直播");
                }
                List<JSONObject> relays = relays(circleId);
                synchronized (relays) {
                    relays.add(0, new JSONObject().put("liveId", live.optString("id"))
                            .put("ruleId", ruleId).put("type", 2));
                }
                return ok();
            }
        });
        // 群转播内容: a page of the lives relayed into circleId, as the group shows them
        Backend.on("GET", "api/relay/circle-relay-live-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (call.missing("circleId")) {
                    return error(BAD_REQUEST, "缺少 circleId");
                }
                int size = call.number("pageSize", 15);
                int from = (call.number("pageNo", 1) - 1) * size;
                JSONArray results = new JSONArray();
                List<JSONObject> relays = relays(call.param("circleId"));
                synchronized (relays) {
                    for (int i = from; i < relays.size() && results.length() < size; i++) {
                        JSONObject live = inGroup(call.param("circleId"),
                                LiveApi.find(relays.get(i).optString("liveId")));
                        if (live != null) {
                            results.put(live);
                        }
                    }
                }
                return ok("results", results);
            }
        });
        // 直播来源: the group a live relayed into circleId comes from, and the rule it came by
        Backend.on("GET", "api/relay/live-source-info", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject relay = relayed(call.param("circleId", ""), call.param("liveId", ""));
                JSONObject live = relay == null ? null : LiveApi.find(relay.getString("liveId"));
                GroupApi.Group group = live == null ? null : GroupApi.group(live.optString("bizId"));
                if (group == null) {
                    return error(BAD_REQUEST, "直播不存在");
                }
                Store.User creator = Store.userById(group.fields.optString("creator"));
                JSONObject source = new JSONObject().put("circleId", group.id)
                        .put("circleName", group.fields.optString("name"))
                        .put("circleDesc", group.fields.optString("introduce"))
                        .put("circleCode", group.fields.optString("code"))
                        .put("circleLogo", group.fields.optString("logo"))
                        .put("accountName", creator == null ? "" : creator.card.optString("name"))
                        .put("ruleId", relay.getString("ruleId"));
                List<JSONObject> rules = rules(group.id);
                synchronized (rules) {
                    for (JSONObject rule : rules) {
                        if (rule.optString("id").equals(relay.getString("ruleId"))) {
                            source.put("ruleName", rule.optString("name"));
                        }
                    }
                }
                return ok("result", source);
            }
        });
    }

    /**
     * The live as circleId shows it: the live itself when it is the group's, a copy under the
     * group (relay 2, relayed in) when the group relays it; else null.
     */
    static JSONObject inGroup(String circleId, JSONObject live) throws Exception {
        if (live == null || circleId.equals(live.optString("bizId"))) {
            return live;
        }
        JSONObject relay = relayed(circleId, live.optString("id"));
        if (relay == null) {
            return null;
        }
        return new JSONObject(live.toString()).put("bizId", circleId)
                .put("relay", relay.getInt("type"));
    }

    /** circleId's relay of liveId, or null. */
    private static JSONObject relayed(String circleId, String liveId) {
        List<JSONObject> relays = relays(circleId);
        synchronized (relays) {
            for (JSONObject relay : relays) {
                if (relay.optString("liveId").equals(liveId)) {
                    return relay;
                }
            }
        }
        return null;
    }

    static List<JSONObject> relays(String circleId) {
        synchronized (RELAYED) {
            List<JSONObject> relays = RELAYED.get(circleId);
            if (relays == null) {
                relays = new ArrayList<>();
                RELAYED.put(circleId, relays);
            }
            return relays;
        }
    }

    /** Why the rule sent may not be saved (no right, a missing or wrong value), or null. */
    private static JSONObject refuse(Backend.Call call, int type) {
        if (!manager(call)) {
            return error(call.user() == null ? NOT_SIGNED_IN : BAD_REQUEST, "没有权限");
        }
        if (call.missing("name")) {
            return error(BAD_REQUEST, "请填写规则名称");
        }
        int viewAuth = call.number("viewAuth", 0);
        int contentAuth = call.number("contentAuth", 0);
        if (type == 2) {
            // a union rule sets no view or edit rights: it needs a price, time and share
            if (call.missing("desc")) {
                return error(BAD_REQUEST, "请填写规则介绍");
            }
            viewAuth = 1;
            contentAuth = 1;
        }
        if (viewAuth != 1 && viewAuth != 2) {
            return error(BAD_REQUEST, "请设置接收群观看权限");
        }
        if (contentAuth != 1 && contentAuth != 2) {
            return error(BAD_REQUEST, "请设置转播内容编辑权限");
        }
        double price;
        double scale;
        try {
            price = Double.parseDouble(call.param("price", "0").trim());
            scale = Double.parseDouble(call.param("scale", "0").trim());
        } catch (NumberFormatException e) {
            return error(BAD_REQUEST, "金额格式不正确");
        }
        if (price < 0 || scale < 0 || scale > 100) {
            return error(BAD_REQUEST, "金额或分成比例不正确");
        }
        if (type == 2 && price <= 0) {
            return error(BAD_REQUEST, "联盟授权金额必须大于0");
        }
        return null;
    }

    private static void fill(Backend.Call call, JSONObject rule) throws Exception {
        rule.put("name", call.param("name").trim());
        rule.put("desc", call.param("desc", ""));
        rule.put("price", Double.parseDouble(call.param("price", "0").trim()));
        rule.put("authMode", rule.getDouble("price") > 0 ? 2 : 1);
        rule.put("viewAuth", call.number("viewAuth", 1));
        rule.put("scale", Double.parseDouble(call.param("scale", "0").trim()));
        rule.put("contentAuth", call.number("contentAuth", 1));
        rule.put("dismiss", call.number("dismiss", 0));
        int expire = call.number("expireTime", 0);
        rule.put("expireTime", expire);
        JSONArray times = LiveApi.seed.optJSONArray("relayTimeRules");
        for (int i = 0; times != null && i < times.length(); i++) {
            if (times.getJSONObject(i).getInt("time") == expire) {
                rule.put("timeDesc", times.getJSONObject(i).getString("name"));
            }
        }
    }

    /** The rule of ruleId in circleId, or null. */
    private static JSONObject rule(Backend.Call call) {
        List<JSONObject> rules = rules(call.param("circleId", ""));
        synchronized (rules) {
            for (JSONObject rule : rules) {
                if (rule.optString("id").equals(call.param("ruleId", ""))) {
                    return rule;
                }
            }
        }
        return null;
    }

    /** Whether the caller is a creator or manager of circleId. */
    static boolean manager(Backend.Call call) {
        Store.User user = call.user();
        GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
        Integer role = user == null || group == null ? null : group.members.get(user.id);
        return role != null && role < GroupApi.MEMBER;
    }

    /** Whether every id of ruleIds (comma-separated, at least one) is a rule of circleId. */
    static boolean known(String circleId, String ruleIds) {
        List<JSONObject> rules = rules(circleId);
        synchronized (rules) {
            int found = 0;
            for (String id : ruleIds.split(",")) {
                for (JSONObject rule : rules) {
                    if (rule.optString("id").equals(id.trim())) {
                        found++;
                        break;
                    }
                }
            }
            return found > 0 && found == ruleIds.split(",").length;
        }
    }

    static List<JSONObject> sons(String circleId) {
        synchronized (SONS) {
            List<JSONObject> sons = SONS.get(circleId);
            if (sons == null) {
                sons = new ArrayList<>();
                SONS.put(circleId, sons);
            }
            return sons;
        }
    }

    static List<JSONObject> rules(String circleId) {
        synchronized (RULES) {
            List<JSONObject> rules = RULES.get(circleId);
            if (rules == null) {
                rules = new ArrayList<>();
                RULES.put(circleId, rules);
            }
            return rules;
        }
    }
}
