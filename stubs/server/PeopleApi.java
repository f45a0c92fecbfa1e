// Stand-in for the app's backend: what happens between people around a card (views, collects,
// likes, exchange requests and their acceptance), the card's social counters, and the lists of
// who did what to my card (名片动态). Over the shared Store and ContactsApi's contacts. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class PeopleApi {

    /** Kinds of card dynamics, as the app's lists ask for them (type of dynamic-list). */
    public static final int VIEWED = 1;
    public static final int COLLECTED = 2;
    public static final int EXCHANGE = 3;
    public static final int LIKED = 4;
    /** Exchange states: asked, accepted. */
    static final int ASKED = 1;
    static final int ACCEPTED = 2;
    /** The card was liked already. */
    static final int ALREADY_LIKED = 17001;

    /** Every dynamic, newest last: id, type, from (user id), to (user id), createTime, exchangeState. */
    public static final List<JSONObject> DYNAMICS = new ArrayList<>();

    private PeopleApi() {
    }

    static void register() {
        // 名片动态: who viewed, collected, liked my card, or asked to exchange, newest first
        Backend.on("GET", "api/zm/card/dynamic-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                int type = call.number("type", -1);
                int pageNo = Math.max(1, call.number("pageNo", 1));
                List<JSONObject> mine = new ArrayList<>();
                synchronized (DYNAMICS) {
                    for (int i = DYNAMICS.size() - 1; i >= 0; i--) {
                        JSONObject dynamic = DYNAMICS.get(i);
                        if (dynamic.getInt("type") == type && dynamic.getString("to").equals(user.id)) {
                            mine.add(dynamic);
                        }
                    }
                }
                JSONArray results = new JSONArray();
                for (JSONObject dynamic : call.page(mine, 20)) {
                    Store.User from = Store.userById(dynamic.getString("from"));
                    results.put(new JSONObject()
                            .put("id", dynamic.getString("id"))
                            .put("createTime", dynamic.getString("createTime"))
                            .put("exchangeState", dynamic.optInt("exchangeState"))
                            .put("attention", ContactsApi.contacts(user).containsKey(from.id) ? "1" : "0")
                            .put("basicAccount", new JSONObject()
                                    .put("id", from.id)
                                    .put("name", from.card.optString("name"))
                                    .put("company", from.card.optString("company"))
                                    .put("position", from.card.optString("position"))
                                    .put("logo", from.card.optString("logo"))
                                    .put("mobile", from.card.optString("mobile"))
                                    .put("privacy", from.privacy.optInt("mobile"))));
                }
                return ok("results", results, "pageNo", pageNo, "totalCount", mine.size(),
                        "lastQueryTime", String.valueOf(System.currentTimeMillis()));
            }
        });
        // 名片动态的数目: exchanges asked of me, collects, likes, views of my card
        Backend.on("GET", "api/zm/card/dynamic-statistical", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                return ok("result", new JSONObject()
                        .put("cardExchange", count(EXCHANGE, user.id))
                        .put("attenMe", count(COLLECTED, user.id))
                        .put("laudMe", count(LIKED, user.id))
                        .put("browseMe", count(VIEWED, user.id)));
            }
        });
        // 接受交换名片 (id of the exchange dynamic): each becomes the other's contact
        Backend.on("POST", "api/zm/w/card/exchange", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject asked = null;
                synchronized (DYNAMICS) {
                    for (JSONObject dynamic : DYNAMICS) {
                        if (dynamic.getString("id").equals(call.param("id", ""))
                                && dynamic.getInt("type") == EXCHANGE
                                && dynamic.getString("to").equals(user.id)) {
                            asked = dynamic;
                        }
                    }
                }
                if (asked == null) {
                    return error(BAD_REQUEST, "交换请求不存在");
                }
                asked.put("exchangeState", ACCEPTED);
                Store.User from = Store.userById(asked.getString("from"));
                ContactsApi.addContact(user, from);
                ContactsApi.addContact(from, user);
                return ok();
            }
        });
        // 他的人脉: the person's contacts, a page at a time
        Backend.on("GET", "api/zm/contact/user-contact-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User owner = need(Store.userById(call.param("targetUserId", "")),
                        BAD_REQUEST, "名片不存在");
                int pageNo = Math.max(1, call.number("pageNo", 1));
                List<Map.Entry<String, String>> contacts = new ArrayList<>(ContactsApi.contacts(owner).entrySet());
                JSONArray results = new JSONArray();
                for (Map.Entry<String, String> entry : call.page(contacts, 15)) {
                    Store.User contact = Store.userById(entry.getKey());
                    results.put(new JSONObject()
                            .put("cardId", contact.id)
                            .put("id", entry.getValue())
                            .put("name", contact.card.optString("name"))
                            .put("atten", 1)
                            .put("mobile", contact.card.optString("mobile"))
                            .put("logo", contact.card.optString("logo"))
                            .put("company", contact.card.optString("company"))
                            .put("position", contact.card.optString("position"))
                            .put("showMobile", contact.privacy.optInt("mobile") == 1 ? 1 : 0)
                            .put("groupId", ContactsApi.groupOf(owner, contact.id)));
                }
                return ok("results", results, "pageNo", pageNo, "totalCount", contacts.size());
            }
        });
        // 他的社群: the groups the person is in, with the person's role in each
        Backend.on("GET", "api/zm/circle/user-circle-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User owner = need(Store.userById(call.param("targetUserId", "")),
                        BAD_REQUEST, "名片不存在");
                JSONArray results = new JSONArray();
                for (GroupApi.Group group : GroupApi.groupsOf(owner.id)) {
                    results.put(GroupApi.listItem(group, group.members.get(owner.id)));
                }
                return ok("results", results, "lastQueryTime", System.currentTimeMillis());
            }
        });
        // 名片的人脉圈: counters of the person's contacts, groups and events, with the latest of each
        Backend.on("GET", "api/zm/card/social-dynamic", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User owner = need(Store.userById(call.param("id", "")), BAD_REQUEST, "名片不存在");
                JSONObject result = new JSONObject();
                List<String> contacts = new ArrayList<>(ContactsApi.contacts(owner).keySet());
                result.put("contactNum", String.valueOf(contacts.size()));
                if (!contacts.isEmpty()) {
                    Store.User latest = Store.userById(contacts.get(contacts.size() - 1));
                    result.put("contact", new JSONObject()
                            .put("id", latest.id)
                            .put("name", latest.card.optString("name"))
                            .put("logo", latest.card.optString("logo"))
                            .put("position", latest.card.optString("position"))
                            .put("company", latest.card.optString("company")));
                }
                List<GroupApi.Group> groups = GroupApi.groupsOf(owner.id);
                result.put("quanziNum", String.valueOf(groups.size()));
                if (!groups.isEmpty()) {
                    GroupApi.Group group = groups.get(0);
                    result.put("quanzi", new JSONObject()
                            .put("id", group.id)
                            .put("name", group.fields.optString("name"))
                            .put("logo", group.fields.optString("logo"))
                            .put("introdruce", group.fields.optString("introduce")));
                }
                result.put("invitationNum", "0");
                result.put("bossNum", "0");
                result.put("laudNum", String.valueOf(count(LIKED, owner.id)));
                result.put("browseNum", String.valueOf(count(VIEWED, owner.id)));
                result.put("attenMeNum", String.valueOf(count(COLLECTED, owner.id)));
                return ok("result", result);
            }
        });
    }

    /**
     * 赞 a card (bType 1 of the laud endpoint, which BossApi serves for posts and hands card likes
     * to): the owner sees it among the likes of their card.
     */
    static JSONObject likeCard(Backend.Call call, Store.User user) throws Exception {
        Store.User target = need(Store.userById(call.param("targetId", "")), BAD_REQUEST, "名片不存在");
        if (find(LIKED, user.id, target.id) != null) {
            return error(ALREADY_LIKED, "已赞");
        }
        log(LIKED, user, target);
        return ok();
    }

    /**
     * What the viewer's relation to the card's owner adds to the card: collected, exchange state
     * (1 exchanged, 2 asked, 3 neither), liked; a card opened (page cardIndex) counts as a view.
     */
    static void relate(Store.User viewer, Store.User owner, JSONObject card, String page) throws Exception {
        if (viewer == null || viewer == owner) {
            return;
        }
        boolean collected = ContactsApi.contacts(viewer).containsKey(owner.id);
        card.put("attention", collected ? 1 : 0);
        JSONObject asked = find(EXCHANGE, viewer.id, owner.id);
        JSONObject askedMe = find(EXCHANGE, owner.id, viewer.id);
        if ((asked != null && asked.optInt("exchangeState") == ACCEPTED)
                || (askedMe != null && askedMe.optInt("exchangeState") == ACCEPTED)) {
            card.put("cardChangeState", 1);
        } else {
            card.put("cardChangeState", asked != null ? 2 : 3);
        }
        card.put("isLaud", find(LIKED, viewer.id, owner.id) != null ? 1 : 0);
        // the owner's privacy: 1 everyone, 2 those exchanged with, 3 those the owner collected
        boolean exchanged = card.getInt("cardChangeState") == 1;
        boolean collectedByOwner = ContactsApi.contacts(owner).containsKey(viewer.id);
        card.put("viewAuth", allows(owner.privacy.optInt("detail"), exchanged, collectedByOwner) ? 1 : 2);
        card.put("sendMsgAuth", allows(owner.privacy.optInt("chat"), exchanged, collectedByOwner) ? 1 : 0);
        if ("cardIndex".equals(page)) {
            log(VIEWED, viewer, owner);
        }
    }

    private static boolean allows(int setting, boolean exchanged, boolean collectedByOwner) {
        return setting == 1 || (setting == 2 && exchanged) || (setting == 3 && collectedByOwner);
    }

    /** Keeps a dynamic of from towards to (an exchange asked once stays one dynamic). */
    public static void log(int type, Store.User from, Store.User to) throws Exception {
        synchronized (DYNAMICS) {
            if (type == EXCHANGE && find(EXCHANGE, from.id, to.id) != null) {
                return;
            }
            JSONObject dynamic = new JSONObject()
                    .put("id", String.valueOf(Store.nextItemId()))
                    .put("type", type)
                    .put("from", from.id)
                    .put("to", to.id)
                    .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            if (type == EXCHANGE) {
                dynamic.put("exchangeState", ASKED);
            }
            DYNAMICS.add(dynamic);
        }
    }

    private static JSONObject find(int type, String from, String to) throws Exception {
        synchronized (DYNAMICS) {
            for (JSONObject dynamic : DYNAMICS) {
                if (dynamic.getInt("type") == type && dynamic.getString("from").equals(from)
                        && dynamic.getString("to").equals(to)) {
                    return dynamic;
                }
            }
        }
        return null;
    }

    private static int count(int type, String to) throws Exception {
        int count = 0;
        synchronized (DYNAMICS) {
            for (JSONObject dynamic : DYNAMICS) {
                if (dynamic.getInt("type") == type && dynamic.getString("to").equals(to)) {
                    count++;
                }
            }
        }
        return count;
    }
}
