// Stand-in for the app's backend: a live's document (PPT) pages: the pages of a live, pages added
// from uploaded image addresses, and the pages reordered or deleted by the live's creator; pages
// are kept here, made by earlier requests. See Backend.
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
import static server.Backend.need;
import static server.Backend.ok;

final class LiveDocApi {

    /** A live may hold this many pages at most. */
    static final int MAX_PAGES = 99;

    /** The pages (id, original) of each live by live id, in their order. */
    static final Map<String, List<JSONObject>> PAGES = new HashMap<>();

    private LiveDocApi() {
    }

    static void register() {
        // 直播文档: the live's pages under the live's title
        Backend.on("GET", "api/zm/live/doc", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject live = need(live(call), BAD_REQUEST, "直播不存在");
                JSONArray result = new JSONArray();
                List<JSONObject> pages = pages(call.param("liveId"));
                if (!pages.isEmpty()) {
                    result.put(new JSONObject().put("pics", new JSONArray(pages)));
                }
                return ok("title", live.optString("title"), "result", result);
            }
        });
        // 上传文档图片地址: pages of the addresses sent (comma-separated) after the live's others;
        // answers their new ids in the same order
        Backend.on("PUT", "api/zm/w/live/doc/img", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject live = ownLive(call);
                if (live == null) {
                    return error(call.user() == null ? NOT_SIGNED_IN : BAD_REQUEST, "直播不存在");
                }
                call.required("imgUrls", BAD_REQUEST, "缺少 imgUrls");
                String[] urls = call.param("imgUrls").split(",");
                List<JSONObject> pages = pages(call.param("liveId"));
                synchronized (pages) {
                    if (pages.size() + urls.length > MAX_PAGES) {
                        return error(BAD_REQUEST, "文档不能超过" + MAX_PAGES + "张");
                    }
                    JSONArray ids = new JSONArray();
                    for (String url : urls) {
                        int id = Store.nextItemId();
                        pages.add(new JSONObject().put("id", id).put("original", url.trim()));
                        ids.put(id);
                    }
                    return ok("result", ids);
                }
            }
        });
        // 文档排序和删除: the pages of delIds go, the others take the order of ids
        Backend.on("POST", "api/zm/w/live/doc/img", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject live = ownLive(call);
                if (live == null) {
                    return error(call.user() == null ? NOT_SIGNED_IN : BAD_REQUEST, "直播不存在");
                }
                List<JSONObject> pages = pages(call.param("liveId"));
                synchronized (pages) {
                    List<JSONObject> kept = new ArrayList<>();
                    for (String id : call.param("ids", "").split(",")) {
                        JSONObject page = page(pages, id.trim());
                        if (page == null && !id.trim().isEmpty()) {
                            return error(BAD_REQUEST, "文档不存在");
                        }
                        if (page != null) {
                            kept.add(page);
                        }
                    }
                    for (String id : call.param("delIds", "").split(",")) {
                        JSONObject page = page(pages, id.trim());
                        if (page != null && kept.contains(page)) {
                            return error(BAD_REQUEST, "文档不能既保留又删除");
                        }
                    }
                    // Pages named neither way (added meanwhile) stay, after the ordered ones.
                    for (JSONObject page : pages) {
                        if (!kept.contains(page) && !("," + call.param("delIds", "") + ",")
                                .contains("," + page.getInt("id") + ",")) {
                            kept.add(page);
                        }
                    }
                    pages.clear();
                    pages.addAll(kept);
                }
                return ok();
            }
        });
    }

    private static List<JSONObject> pages(String liveId) {
        synchronized (PAGES) {
            List<JSONObject> pages = PAGES.get(liveId);
            if (pages == null) {
                pages = new ArrayList<>();
                PAGES.put(liveId, pages);
            }
            return pages;
        }
    }

    private static JSONObject page(List<JSONObject> pages, String id) {
        for (JSONObject page : pages) {
            if (String.valueOf(page.optInt("id")).equals(id)) {
                return page;
            }
        }
        return null;
    }

    /** The live of liveId in circleId, or null. */
    private static JSONObject live(Backend.Call call) {
        JSONObject live = LiveApi.find(call.param("liveId", ""));
        if (live == null || !call.param("circleId", "").equals(live.optString("bizId"))) {
            return null;
        }
        return live;
    }

    /** The live of liveId in circleId when the caller created it, or null. */
    private static JSONObject ownLive(Backend.Call call) {
        JSONObject live = live(call);
        Store.User user = call.user();
        if (live == null || user == null || !user.id.equals(live.optString("creator"))) {
            return null;
        }
        return live;
    }
}
