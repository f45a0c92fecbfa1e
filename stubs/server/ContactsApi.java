// Stand-in for the app's backend: the contacts endpoints (collect a card, which makes its owner my
// contact, and cancel it; my contact list; my contact groups; people by industry and area) over the
// shared Store. The other accounts people find and collect, and the industries of cards, come from
// stubs/server/seed-contacts.json. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class ContactsApi {

    /** Attention type of a card (名片收藏). */
    static final String TYPE_CARD = "1";

    /** Each user's contacts: collected user id → contact id, in the order collected. */
    static final Map<String, Map<String, String>> CONTACTS = new HashMap<>();
    /** Who asked each user to exchange cards, by user id, in the order asked. */
    public static final Map<String, List<String>> EXCHANGES = new HashMap<>();
    /** Answer codes of the group calls, as the app's ToastFailUtil reads them. */
    static final int GROUP_NAME_TAKEN = 26011;
    static final int NO_SUCH_GROUP = 26012;
    static final int GROUP_NAME_SAME = 26013;

    /** Each user's contact groups, in the order created. */
    static final Map<String, List<JSONObject>> GROUPS = new HashMap<>();
    /** Each user's contacts by group: contact's user id → group id ("0" or absent: no group). */
    public static final Map<String, Map<String, String>> GROUP_OF = new HashMap<>();

    /** The industries of cards, as operators set them up (seed "industries"). */
    static JSONArray sIndustries = new JSONArray();

    private ContactsApi() {
    }

    static void register() throws Exception {
        loadSeed(new File(Backend.DIR, "seed-contacts.json"));
        // 收藏 (关注): each of targetIds becomes my contact
        Backend.on("PUT", "api/zm/w/attention", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("targetIds") || !TYPE_CARD.equals(call.param("type"))) {
                    return error(BAD_REQUEST, "缺少 targetIds");
                }
                Map<String, String> mine = contacts(user);
                String contactId = null;
                for (String id : call.param("targetIds").split(",")) {
                    Store.User target = Store.userById(id.trim());
                    if (target == null || target == user) {
                        return error(BAD_REQUEST, "名片不存在");
                    }
                    if (!mine.containsKey(target.id)) {
                        PeopleApi.log(PeopleApi.COLLECTED, user, target);
                    }
                    contactId = addContact(user, target);
                }
                // cardChangeState: 0 no exchange yet (the app then offers one)
                return ok("id", Integer.parseInt(contactId), "cardChangeState", 0);
            }
        });
        // 取消收藏
        Backend.on("DELETE", "api/zm/w/attention", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                call.required("targetId", BAD_REQUEST, "缺少 targetId");
                if (contacts(user).remove(call.param("targetId").trim()) == null) {
                    return error(BAD_REQUEST, "未收藏");
                }
                return ok();
            }
        });
        // 我的人脉: every contact as an add (the app keeps them in its db)
        Backend.on("GET", "api/zm/contact/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONArray adds = new JSONArray();
                for (Map.Entry<String, String> entry : contacts(user).entrySet()) {
                    Store.User target = Store.userById(entry.getKey());
                    adds.put(brief(target)
                            .put("cardId", target.id)
                            .put("contactId", entry.getValue())
                            .put("groupId", groupOf(user, target.id))
                            .put("atten", 1));
                }
                JSONObject contacts = new JSONObject()
                        .put("adds", adds)
                        .put("modifys", new JSONArray())
                        .put("removes", new JSONArray())
                        .put("cancelAttenMes", new JSONArray());
                return ok("result", new JSONObject().put("contacts", contacts));
            }
        });
        // 推荐人脉: the other accounts that let others find them, a page at a time
        Backend.on("GET", "api/zm/contact/recommend", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                int pageNo = Math.max(1, call.number("pageNo", 1));
                int pageSize = Math.max(1, call.number("pageSize", 20));
                List<Store.User> people = new ArrayList<>();
                for (Store.User other : Store.USERS) {
                    if (other != user && other.privacy.optInt("find", 1) == 1) {
                        people.add(other);
                    }
                }
                return page(user, people, pageNo, pageSize);
            }
        });
        // 行业分类: the industries operators set up, each with its sub-industries (childrens)
        Backend.on("GET", "api/zm/industry-category", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("result", sIndustries);
            }
        });
        // 按行业、地区筛选人脉: the other accounts whose card is of the sub-industry cataId and in
        // provinceCode and cityCode (each absent or empty: any), a page at a time
        Backend.on("GET", "api/zm/contact/screening-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                int pageNo = Math.max(1, call.number("pageNo", 1));
                int pageSize = Math.max(1, call.number("pageSize", 15));
                String[] filters = {"cataId", "provinceCode", "cityCode"};
                List<Store.User> people = new ArrayList<>();
                for (Store.User other : Store.USERS) {
                    boolean match = other != user;
                    for (String filter : filters) {
                        match &= call.param(filter, "").isEmpty()
                                || call.param(filter).equals(other.card.optString(filter));
                    }
                    if (match) {
                        people.add(other);
                    }
                }
                return page(user, people, pageNo, pageSize);
            }
        });
        // 找人脉: the other accounts whose card name holds the keywords (the app's search screen
        // calls it without zm/)
        Backend.on("GET", "api/contact/search-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                call.required("keywords", BAD_REQUEST, "请输入姓名");
                String keywords = call.param("keywords").trim();
                JSONArray results = new JSONArray();
                for (Store.User other : Store.USERS) {
                    if (other != user && other.card.optString("name").contains(keywords)) {
                        results.put(brief(other)
                                .put("id", other.id)
                                .put("attention", contacts(user).containsKey(other.id)));
                    }
                }
                return ok("results", results, "pageNo", 1, "startIndex", 0,
                        "totalCount", results.length());
            }
        });
        // 请求交换名片: the target sees it among the exchanges asked of them
        Backend.on("PUT", "api/zm/w/card/exchange", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Store.User target = Store.userById(call.param("targetId", ""));
                if (target == null || target == user) {
                    return error(BAD_REQUEST, "名片不存在");
                }
                List<String> asked = EXCHANGES.get(target.id);
                if (asked == null) {
                    asked = new ArrayList<>();
                    EXCHANGES.put(target.id, asked);
                }
                if (!asked.contains(user.id)) {
                    asked.add(user.id);
                }
                PeopleApi.log(PeopleApi.EXCHANGE, user, target);
                return ok();
            }
        });
        // 暗号添加人脉: the owner of the secret code becomes my contact
        Backend.on("PUT", "api/zm/w/account/privacy-code-atten", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String code = call.param("privacyCode", "").trim();
                Store.User target = null;
                for (Store.User other : Store.USERS) {
                    if (other != user && code.equalsIgnoreCase(other.privacyCode)) {
                        target = other;
                    }
                }
                if (code.isEmpty() || target == null) {
                    return error(BAD_REQUEST, "暗号错误");
                }
                Map<String, String> mine = contacts(user);
                if (!mine.containsKey(target.id)) {
                    mine.put(target.id, String.valueOf(Store.nextItemId()));
                }
                return ok("targetUserId", target.id);
            }
        });
        // 新建分组
        Backend.on("PUT", "api/zm/w/contact/group", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String name = call.param("name", "").trim();
                if (name.isEmpty()) {
                    return error(BAD_REQUEST, "请先输入名称");
                }
                if (group(user, null, name) != null) {
                    return error(GROUP_NAME_TAKEN, "组名重复");
                }
                JSONObject group = new JSONObject()
                        .put("id", String.valueOf(Store.nextItemId()))
                        .put("name", name)
                        .put("creator", user.id)
                        .put("createTime", String.valueOf(System.currentTimeMillis()))
                        .put("state", 1);
                groups(user).add(group);
                return ok("result", new JSONObject().put("id", group.getString("id")));
            }
        });
        // 修改组名
        Backend.on("POST", "api/zm/w/contact/group", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject group = group(user, call.param("groupId", ""), null);
                String name = call.param("name", "").trim();
                if (group == null) {
                    return error(NO_SUCH_GROUP, "组不存在");
                }
                if (name.isEmpty()) {
                    return error(BAD_REQUEST, "请先输入名称");
                }
                JSONObject same = group(user, null, name);
                if (same == group) {
                    return error(GROUP_NAME_SAME, "组名未发生改变");
                }
                if (same != null) {
                    return error(GROUP_NAME_TAKEN, "组名重复");
                }
                group.put("name", name);
                return ok();
            }
        });
        // 删除分组: its contacts are left without a group
        Backend.on("DELETE", "api/zm/w/contact/group", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject group = need(group(user, call.param("groupId", ""), null),
                        NO_SUCH_GROUP, "组不存在");
                groups(user).remove(group);
                for (String member : members(user, group.getString("id"))) {
                    groupsOf(user).remove(member);
                }
                return ok();
            }
        });
        // 添加组员: my contacts of targetUserIds go into groupId
        Backend.on("PUT", "api/zm/w/contact/group-member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                return moveMembers(user, call.param("targetUserIds", ""), call.param("groupId", ""));
            }
        });
        // 移出分组 (targetGroupId empty) or 移动到其他分组
        Backend.on("POST", "api/zm/w/contact/group-member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String target = call.param("targetGroupId", "").trim();
                return moveMembers(user, call.param("targetUserIds", ""), target.isEmpty() ? "0" : target);
            }
        });
        // 我的分组
        Backend.on("GET", "api/zm/contact/group", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONArray adds = new JSONArray();
                for (JSONObject group : groups(user)) {
                    adds.put(new JSONObject(group.toString())
                            .put("memberCount", members(user, group.getString("id")).size()));
                }
                return ok("result", new JSONObject().put("adds", adds));
            }
        });
    }

    /** Makes target the user's contact, unless it is already; returns the contact id. */
    static String addContact(Store.User user, Store.User target) {
        Map<String, String> mine = contacts(user);
        String contactId = mine.get(target.id);
        if (contactId == null) {
            contactId = String.valueOf(Store.nextItemId());
            mine.put(target.id, contactId);
        }
        return contactId;
    }

    /** The user's contacts: collected user id → contact id. */
    public static Map<String, String> contacts(Store.User user) {
        Map<String, String> mine = CONTACTS.get(user.id);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            CONTACTS.put(user.id, mine);
        }
        return mine;
    }

    public static List<JSONObject> groups(Store.User user) {
        List<JSONObject> mine = GROUPS.get(user.id);
        if (mine == null) {
            mine = new ArrayList<>();
            GROUPS.put(user.id, mine);
        }
        return mine;
    }

    /** Puts each of my contacts among the ids into the group ("0": no group). */
    private static JSONObject moveMembers(Store.User user, String ids, String groupId) throws Exception {
        if (ids.trim().isEmpty()) {
            return error(BAD_REQUEST, "请选择联系人");
        }
        if (!"0".equals(groupId) && group(user, groupId, null) == null) {
            return error(NO_SUCH_GROUP, "组不存在");
        }
        for (String id : ids.split(",")) {
            if (!contacts(user).containsKey(id.trim())) {
                return error(BAD_REQUEST, "不是您的人脉");
            }
        }
        for (String id : ids.split(",")) {
            groupsOf(user).put(id.trim(), groupId);
        }
        return ok();
    }

    /** The user's group of that id, or else of that name; null if none. */
    private static JSONObject group(Store.User user, String id, String name) {
        for (JSONObject group : groups(user)) {
            if (group.optString("id").equals(id) || group.optString("name").equals(name)) {
                return group;
            }
        }
        return null;
    }

    private static Map<String, String> groupsOf(Store.User user) {
        Map<String, String> mine = GROUP_OF.get(user.id);
        if (mine == null) {
            mine = new HashMap<>();
            GROUP_OF.put(user.id, mine);
        }
        return mine;
    }

    /** The group a contact of the user is in, "0" for none. */
    static String groupOf(Store.User user, String contact) {
        String groupId = groupsOf(user).get(contact);
        return groupId == null ? "0" : groupId;
    }

    /** The user's contacts in the group. */
    private static List<String> members(Store.User user, String groupId) {
        List<String> members = new ArrayList<>();
        for (Map.Entry<String, String> entry : groupsOf(user).entrySet()) {
            if (entry.getValue().equals(groupId) && contacts(user).containsKey(entry.getKey())) {
                members.add(entry.getKey());
            }
        }
        return members;
    }

    /** A card's fields as lists of people show them. */
    /** Page pageNo (pageSize) of people, each marked whether user (if any) has collected them. */
    private static JSONObject page(Store.User user, List<Store.User> people, int pageNo, int pageSize)
            throws Exception {
        JSONArray results = new JSONArray();
        int start = (pageNo - 1) * pageSize;
        for (int i = start; i < people.size() && i < start + pageSize; i++) {
            Store.User other = people.get(i);
            results.put(brief(other)
                    .put("id", other.id)
                    .put("attention", user != null && contacts(user).containsKey(other.id)));
        }
        return ok("results", results, "pageNo", pageNo, "startIndex", start,
                "totalCount", people.size());
    }

    private static JSONObject brief(Store.User user) throws Exception {
        JSONObject card = user.card;
        return new JSONObject()
                .put("name", card.optString("name"))
                .put("logo", card.optString("logo"))
                .put("company", card.optString("company"))
                .put("position", card.optString("position"))
                .put("mobile", card.optString("mobile"))
                .put("authState", user.verification == null ? 0 : user.verification.optInt("state"));
    }

    /** The accounts of the seed file, unless an account of that mobile is there already. */
    private static void loadSeed(File file) throws Exception {
        if (!file.isFile()) {
            return;
        }
        JSONObject seed = Store.readJson(file);
        JSONArray accounts = seed.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            Store.seedAccount(accounts.getJSONObject(i));
        }
        if (seed.optJSONArray("industries") != null) {
            sIndustries = seed.getJSONArray("industries");
        }
    }
}
