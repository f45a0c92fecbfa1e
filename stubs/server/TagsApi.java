// Stand-in for the app's backend: a group's tags. The tags to choose from are operator data
// (stubs/server/seed-tags.json); each group's chosen tags are kept here. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class TagsApi {

    /** Each group's chosen tags, in the order chosen: tagId, tagName, parentTagId. */
    static final Map<String, List<JSONObject>> CHOSEN = new HashMap<>();

    private static JSONObject seed = new JSONObject();

    private TagsApi() {
    }

    static void register() throws Exception {
        seed = Store.readJson(new File(Backend.DIR, "seed-tags.json"));
        // 社群已选标签
        Backend.on("POST", "restful/tagsProxyService/circle/selected", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                return ok("result", new JSONArray(chosen(call.param("circleId"))));
            }
        });
        // 全部标签
        Backend.on("POST", "restful/tagsProxyService/tags/getAll", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("result", seed.getJSONArray("tags"));
            }
        });
        // 保存已选标签: the group's choice becomes the tags sent
        Backend.on("POST", "restful/tagsProxyService/circle/save", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("circleId") || !MallApi.manages(user, call.param("circleId"))) {
                    return error(MallApi.FORBIDDEN, "只有群主和管理员可以设置标签");
                }
                JSONArray sent = new JSONArray(call.param("tags", "[]"));
                List<JSONObject> chosen = new ArrayList<>();
                for (int i = 0; i < sent.length(); i++) {
                    JSONObject tag = need(tag(sent.getJSONObject(i).optString("tagId")),
                            BAD_REQUEST, "标签不存在");
                    chosen.add(tag);
                }
                synchronized (CHOSEN) {
                    CHOSEN.put(call.param("circleId"), chosen);
                }
                return ok();
            }
        });
        // 删除已选标签
        Backend.on("POST", "restful/tagsProxyService/circle/del", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("circleId") || !MallApi.manages(user, call.param("circleId"))) {
                    return error(MallApi.FORBIDDEN, "只有群主和管理员可以设置标签");
                }
                JSONArray ids = new JSONArray(call.param("tagIds", "[]"));
                List<String> gone = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    gone.add(ids.getString(i));
                }
                synchronized (CHOSEN) {
                    List<JSONObject> chosen = CHOSEN.get(call.param("circleId"));
                    for (int i = chosen == null ? -1 : chosen.size() - 1; i >= 0; i--) {
                        if (gone.contains(chosen.get(i).getString("tagId"))) {
                            chosen.remove(i);
                        }
                    }
                }
                return ok();
            }
        });
    }

    /** The group's chosen tags (a copy). */
    public static List<JSONObject> chosen(String circleId) {
        synchronized (CHOSEN) {
            List<JSONObject> chosen = CHOSEN.get(circleId);
            return chosen == null ? new ArrayList<JSONObject>() : new ArrayList<>(chosen);
        }
    }

    /** A child tag as a group's choice holds it, or null. */
    private static JSONObject tag(String id) throws Exception {
        JSONArray parents = seed.getJSONArray("tags");
        for (int i = 0; i < parents.length(); i++) {
            JSONArray subs = parents.getJSONObject(i).getJSONArray("subs");
            for (int j = 0; j < subs.length(); j++) {
                if (subs.getJSONObject(j).getString("id").equals(id)) {
                    return new JSONObject().put("tagId", id)
                            .put("tagName", subs.getJSONObject(j).getString("name"))
                            .put("parentTagId", parents.getJSONObject(i).getString("id"));
                }
            }
        }
        return null;
    }
}
