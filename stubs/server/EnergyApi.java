// Stand-in for the app's backend: energy cards (能量卡): today's card, the pictures and sentences
// to make one from (operator data, stubs/server/seed-energy.json), and the cards users shared,
// kept here. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_FOUND;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class EnergyApi {

    /** Cards users shared, newest last: id, userId, pic, picId, content, nickName. */
    static final List<JSONObject> CARDS = new ArrayList<>();

    private static JSONObject seed = new JSONObject();

    private EnergyApi() {
    }

    static void register() throws Exception {
        seed = Store.readJson(new File(Backend.DIR, "seed-energy.json"));
        // 能量卡: a shared card by id, else today's card
        Backend.on("GET", "api/zm/energycard", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String id = call.param("id", "");
                if (id.isEmpty()) {
                    JSONObject today = seed.getJSONObject("today");
                    return ok("energyCard", new JSONObject().put("id", today.getString("id"))
                            .put("pic", today.getString("pic")).put("content", today.getString("content"))
                            .put("nickName", ""));
                }
                JSONObject card = need(card(id), NOT_FOUND, "能量卡不存在");
                return ok("energyCard", new JSONObject().put("id", card.getString("picId"))
                        .put("pic", card.getString("pic")).put("content", card.getString("content"))
                        .put("nickName", card.getString("nickName")));
            }
        });
        // 图片列表 (no userId), or the cards a user shared
        Backend.on("GET", "api/zm/energycard/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String userId = call.param("targetUserId", call.param("userId", ""));
                JSONArray all = new JSONArray();
                if (userId.isEmpty()) {
                    all = seed.getJSONArray("images");
                } else {
                    synchronized (CARDS) {
                        for (int i = CARDS.size() - 1; i >= 0; i--) {
                            JSONObject card = CARDS.get(i);
                            if (card.getString("userId").equals(userId)) {
                                all.put(new JSONObject().put("id", card.getString("id"))
                                        .put("pic", card.getString("pic"))
                                        .put("content", card.getString("content"))
                                        .put("nickName", card.getString("nickName")));
                            }
                        }
                    }
                }
                return ok("results", new JSONObject().put("results", page(all, call)));
            }
        });
        // 语句列表
        Backend.on("GET", "api/zm/energycard/content/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray all = new JSONArray();
                JSONArray sentences = seed.getJSONArray("sentences");
                for (int i = 0; i < sentences.length(); i++) {
                    all.put(new JSONObject().put("content", sentences.getString(i)));
                }
                return ok("results", new JSONObject().put("results", page(all, call)));
            }
        });
        // 分享能量卡: the card as shown is kept as the user's, under a new id
        Backend.on("PUT", "api/zm/w/energycard/share-content", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("content") || call.missing("pic")) {
                    return error(BAD_REQUEST, "请选择图片并填写内容");
                }
                JSONObject card = new JSONObject().put("id", String.valueOf(Store.nextItemId()))
                        .put("userId", user.id)
                        .put("picId", call.param("id", ""))
                        .put("pic", call.param("pic"))
                        .put("content", call.param("content").trim())
                        .put("nickName", call.param("title", "").trim());
                synchronized (CARDS) {
                    CARDS.add(card);
                }
                return ok("id", card.getString("id"));
            }
        });
        // 删除我的能量卡
        Backend.on("DELETE", "api/zm/energycard", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                List<String> ids = java.util.Arrays.asList(call.param("ids", "").split(","));
                synchronized (CARDS) {
                    for (int i = CARDS.size() - 1; i >= 0; i--) {
                        JSONObject card = CARDS.get(i);
                        if (card.getString("userId").equals(user.id) && ids.contains(card.getString("id"))) {
                            CARDS.remove(i);
                        }
                    }
                }
                return ok();
            }
        });
    }

    /** A shared card by id, or null. */
    public static JSONObject card(String id) {
        synchronized (CARDS) {
            for (JSONObject card : CARDS) {
                if (card.optString("id").equals(id)) {
                    return card;
                }
            }
        }
        return null;
    }

    private static JSONArray page(JSONArray all, Backend.Call call) throws Exception {
        int size = Math.max(1, call.number("pageSize", 20));
        int from = (Math.max(1, call.number("pageNo", 1)) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < all.length() && i < from + size; i++) {
            page.put(all.get(i));
        }
        return page;
    }
}
